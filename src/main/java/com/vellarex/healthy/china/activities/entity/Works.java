/*
 * Holds one work with its id, title, time, category, links, author, brief, three counters and two
 * flags. Only the three counters and the isLike and isVote flags have setters, so those alone can
 * change after the object is filled.
 */
package com.vellarex.healthy.china.activities.entity;

/**
 * 作品: one work of an activity, filled by Gson from queryProds. time is epoch milliseconds.
 */
public class Works {

    private int id;
    private String title;
    private long time;
    private String category;
    private String imageUrl;
    private String url;
    private String author;
    private String brief;
    private int readCut;
    private int likeCnt;
    private int voteCnt;
    /**
     * The field keeps the name isLike while its accessors are isLike and setLike; Gson matches
     * JSON keys to field names, so the key isLike fills it.
     */
    private boolean isLike;
    private boolean isVote;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public long getTime() {
        return time;
    }

    public String getCategory() {
        return category;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getAuthor() {
        return author;
    }

    public String getBrief() {
        return brief;
    }

    public int getReadCut() {
        return readCut;
    }

    /**
     * Each setter only assigns the field; nothing in this class sends the new value anywhere.
     */
    public void setReadCut(int readCut) {
        this.readCut = readCut;
    }

    public int getLikeCnt() {
        return likeCnt;
    }

    public void setLikeCnt(int likeCnt) {
        this.likeCnt = likeCnt;
    }

    public int getVoteCnt() {
        return voteCnt;
    }

    public void setVoteCnt(int voteCnt) {
        this.voteCnt = voteCnt;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public boolean isVote() {
        return isVote;
    }

    public void setVote(boolean vote) {
        isVote = vote;
    }
}
