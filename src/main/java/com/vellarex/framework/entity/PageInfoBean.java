/*
 * One page of results: the list plus an isEnd flag, which is false unless set.
 */
package com.vellarex.framework.entity;

import java.util.List;

/**
 * 分页数据：当前页的列表和是否为最后一页
 */
public class PageInfoBean<T> {

    private List<T> data;
    private boolean isEnd;

    public List<T> getData() {
        return data;
    }

    public boolean getIsEnd() {
        return isEnd;
    }
}
