/*
 * Bundles one list of NewsArticle (images) with a paged PageInfoBean of NewsArticle (list). Each
 * field is null until its setter runs, and each getter returns the field as stored.
 */
package com.vellarex.healthy.china.information.entity;

import com.vellarex.framework.entity.NewsArticle;
import com.vellarex.framework.entity.PageInfoBean;

import java.util.List;

public class PageData {
    private List<NewsArticle> images;
    private PageInfoBean<NewsArticle> list;

    public List<NewsArticle> getImages() {
        return images;
    }

    public void setImages(List<NewsArticle> images) {
        this.images = images;
    }

    public PageInfoBean<NewsArticle> getList() {
        return list;
    }

    public void setList(PageInfoBean<NewsArticle> list) {
        this.list = list;
    }
}
