/*
 * Holds a banner image's title and url in public fields.
 */
package com.vellarex.healthy.china.information.entity;

public class BannerImg {
    public String title;
    public String url;

    public BannerImg(String url) {
        this.url = url;
    }

    public BannerImg() {
    }
}
