package com.vellarex.healthy.china.detail.entity;

/**
 * Posted by DetailActivity on back: the article's id, the mode type it was opened with, and its
 * like, vote and favourite state, so the list that opened it can update its row.
 */
public class DetailRedeEvent {

    private String id;
    private int type;
    private boolean isLike;
    private boolean isVote;
    private boolean isFavorite;

    public DetailRedeEvent(String id, int type, boolean isLike, boolean isVote, boolean isFavorite) {
        this.id = id;
        this.type = type;
        this.isLike = isLike;
        this.isVote = isVote;
        this.isFavorite = isFavorite;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public boolean isLike() {
        return isLike;
    }

    public boolean isVote() {
        return isVote;
    }

    public boolean isFavorite() {
        return isFavorite;
    }
}
