/*
 * Represents one row of the DBReadInfo table as a greenDAO entity: a Long key plus string,
 * counter, flag and time columns, all held in nullable wrapper types. __setDaoSession attaches the
 * object to a session and caches that session's DBReadInfoDao. delete, update and refresh then
 * forward this instance to that DAO. An object that has not been given a non-null session through
 * __setDaoSession stays detached, so those three calls throw DaoException.
 */
package com.vellarex.framework.generate.greendao.pojo;

import com.vellarex.framework.generate.greendao.dao.DBReadInfoDao;
import com.vellarex.framework.generate.greendao.dao.DaoSession;

import de.greenrobot.dao.DaoException;

/******************* greenDao自动生成的数据表，每一张表一个pojo ********************/

public class DBReadInfo {

    /**
     * Nullable key; it stays null unless a constructor or setId supplies a value.
     */
    private Long id;
    private String rid;
    private String title;
    private String imagePath;
    private String url;
    private String category;
    /**
     * Counts, flags and times are wrapper types, so any of them can be null, and unboxing a null
     * one into a primitive throws NullPointerException.
     */
    private Integer readCut;
    private Integer likeCnt;
    private Boolean isLike;
    private Long likeTime;
    private Integer voteCnt;
    private Boolean isVote;
    private Long voteTime;
    private Integer style;
    private Long time;
    private Long readTime;
    private Long activiyEndtTime;
    private Integer modeType;
    private String brief;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient DBReadInfoDao myDao;

    public DBReadInfo() {
    }

    public DBReadInfo(Long id) {
        this.id = id;
    }

    /**
     * Takes every column in the same order as the fields are declared and stores each argument as
     * given, with no checks, so nulls pass straight through.
     */
    public DBReadInfo(Long id, String rid, String title, String imagePath, String url, String category, Integer
            readCut, Integer likeCnt, Boolean isLike, Long likeTime, Integer voteCnt, Boolean isVote, Long voteTime,
                      Integer style, Long time, Long readTime, Long activiyEndtTime, Integer modeType, String brief) {
        this.id = id;
        this.rid = rid;
        this.title = title;
        this.imagePath = imagePath;
        this.url = url;
        this.category = category;
        this.readCut = readCut;
        this.likeCnt = likeCnt;
        this.isLike = isLike;
        this.likeTime = likeTime;
        this.voteCnt = voteCnt;
        this.isVote = isVote;
        this.voteTime = voteTime;
        this.style = style;
        this.time = time;
        this.readTime = readTime;
        this.activiyEndtTime = activiyEndtTime;
        this.modeType = modeType;
        this.brief = brief;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: both references become null, and the three forwarding
        // methods then throw. A non-null session supplies the DAO that those methods use.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getDBReadInfoDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Integer getReadCut() {
        return readCut;
    }

    public void setReadCut(Integer readCut) {
        this.readCut = readCut;
    }

    public Integer getLikeCnt() {
        return likeCnt;
    }

    public void setLikeCnt(Integer likeCnt) {
        this.likeCnt = likeCnt;
    }

    public Boolean getIsLike() {
        return isLike;
    }

    public void setIsLike(Boolean isLike) {
        this.isLike = isLike;
    }

    public Long getLikeTime() {
        return likeTime;
    }

    public void setLikeTime(Long likeTime) {
        this.likeTime = likeTime;
    }

    public Integer getVoteCnt() {
        return voteCnt;
    }

    public void setVoteCnt(Integer voteCnt) {
        this.voteCnt = voteCnt;
    }

    public Boolean getIsVote() {
        return isVote;
    }

    public void setIsVote(Boolean isVote) {
        this.isVote = isVote;
    }

    public Long getVoteTime() {
        return voteTime;
    }

    public void setVoteTime(Long voteTime) {
        this.voteTime = voteTime;
    }

    public Integer getStyle() {
        return style;
    }

    public void setStyle(Integer style) {
        this.style = style;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Long getReadTime() {
        return readTime;
    }

    public void setReadTime(Long readTime) {
        this.readTime = readTime;
    }

    public Long getActiviyEndtTime() {
        return activiyEndtTime;
    }

    public void setActiviyEndtTime(Long activiyEndtTime) {
        this.activiyEndtTime = activiyEndtTime;
    }

    public Integer getModeType() {
        return modeType;
    }

    public void setModeType(Integer modeType) {
        this.modeType = modeType;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Guard shared by all three forwarding methods: with no DAO reference there is no table to
        // act on, so the call fails with DaoException instead of a NullPointerException.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Passes this instance itself, so the DAO works from this object's current field values,
        // including its key.
        myDao.delete(this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Setters change only the fields in memory; nothing reaches the database until this call
        // or another DAO write runs.
        myDao.update(this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads this object's fields from the database through the DAO, overwriting values that
        // were set locally since the last load.
        myDao.refresh(this);
    }

}
