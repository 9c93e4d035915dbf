package com.vellarex.healthy.china.detail.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Data of findOperationStatus: whether the signed-in user has liked and collected the article.
 * JSON keys as in NewsArticle: "isLike" and "collect".
 */
public class DetailStatu {

    private boolean isLike;
    @SerializedName("collect")
    private boolean isCollect;

    public boolean isLike() {
        return isLike;
    }

    public boolean isCollect() {
        return isCollect;
    }
}
