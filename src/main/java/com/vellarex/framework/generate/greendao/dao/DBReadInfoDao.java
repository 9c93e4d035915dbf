/*
 * Maps DBReadInfo objects to rows of the DBREAD_INFO table and back. Properties, createTable,
 * bindValues and both readEntity methods all follow the same 19-column order, with _id first and
 * brief last, so a column that is added or moved must change in all of them together. Null wrapper
 * fields become SQL NULL, Booleans are stored as 0 or 1, and the row id SQLite assigns on insert
 * is written back into the entity.
 */
package com.vellarex.framework.generate.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.vellarex.framework.generate.greendao.pojo.DBReadInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/******************* greenDao自动生成的dao类，每一张表一个dao ********************/

/**
 * DAO for table "DBREAD_INFO": the read history, one row per read item (Rid).
 */
public class DBReadInfoDao extends AbstractDao<DBReadInfo, Long> {

    public static final String TABLENAME = "DBREAD_INFO";

    /**
     * Properties of entity DBReadInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name.
         * The ordinal is the column's cursor index and one less than its bind index, so Brief at
         * ordinal 18 is read at offset+18 and bound at 19.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Rid = new Property(1, String.class, "rid", false, "RID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property ImagePath = new Property(3, String.class, "imagePath", false, "IMAGE_PATH");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
        public final static Property Category = new Property(5, String.class, "category", false, "CATEGORY");
        public final static Property ReadCut = new Property(6, Integer.class, "readCut", false, "READ_CUT");
        public final static Property LikeCnt = new Property(7, Integer.class, "likeCnt", false, "LIKE_CNT");
        /**
         * Booleans such as IsLike and IsVote map to INTEGER columns that hold 1 or 0.
         */
        public final static Property IsLike = new Property(8, Boolean.class, "isLike", false, "IS_LIKE");
        public final static Property LikeTime = new Property(9, Long.class, "likeTime", false, "LIKE_TIME");
        public final static Property VoteCnt = new Property(10, Integer.class, "voteCnt", false, "VOTE_CNT");
        public final static Property IsVote = new Property(11, Boolean.class, "isVote", false, "IS_VOTE");
        public final static Property VoteTime = new Property(12, Long.class, "voteTime", false, "VOTE_TIME");
        public final static Property Style = new Property(13, Integer.class, "style", false, "STYLE");
        /**
         * LikeTime, VoteTime, Time, ReadTime and ActiviyEndtTime are plain Long columns; no unit
         * or conversion is applied here.
         */
        public final static Property Time = new Property(14, Long.class, "time", false, "TIME");
        public final static Property ReadTime = new Property(15, Long.class, "readTime", false, "READ_TIME");
        public final static Property ActiviyEndtTime = new Property(16, Long.class, "activiyEndtTime", false, "ACTIVIY_ENDT_TIME");
        public final static Property ModeType = new Property(17, Integer.class, "modeType", false, "MODE_TYPE");
        public final static Property Brief = new Property(18, String.class, "brief", false, "BRIEF");
    }

    /**
     * Kept so that attachEntity can hand this session to each entity it attaches.
     */
    private DaoSession daoSession;

    /**
     * The session goes to the base class and is also kept here for attachEntity.
     */
    public DBReadInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists, so it
        // can run repeatedly; without it, an existing table makes execSQL throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id INTEGER PRIMARY KEY makes _id the SQLite rowid, so an insert with a null id gets a
        // fresh one. No other column has a constraint, so the table does not reject duplicate rid
        // values.
        db.execSQL("CREATE TABLE " + constraint + "\"DBREAD_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"RID\" TEXT," + // 1: rid
                "\"TITLE\" TEXT," + // 2: title
                "\"IMAGE_PATH\" TEXT," + // 3: imagePath
                "\"URL\" TEXT," + // 4: url
                "\"CATEGORY\" TEXT," + // 5: category
                "\"READ_CUT\" INTEGER," + // 6: readCut
                "\"LIKE_CNT\" INTEGER," + // 7: likeCnt
                "\"IS_LIKE\" INTEGER," + // 8: isLike
                "\"LIKE_TIME\" INTEGER," + // 9: likeTime
                "\"VOTE_CNT\" INTEGER," + // 10: voteCnt
                "\"IS_VOTE\" INTEGER," + // 11: isVote
                "\"VOTE_TIME\" INTEGER," + // 12: voteTime
                "\"STYLE\" INTEGER," + // 13: style
                "\"TIME\" INTEGER," + // 14: time
                "\"READ_TIME\" INTEGER," + // 15: readTime
                "\"ACTIVIY_ENDT_TIME\" INTEGER," + // 16: activiyEndtTime
                "\"MODE_TYPE\" INTEGER," + // 17: modeType
                "\"BRIEF\" TEXT);"); // 18: brief
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a missing table throws; either way the stored rows are lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBREAD_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DBReadInfo entity) {
        // The statement is reused between entities, so its bindings are cleared first. A null
        // field skipped below then binds as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, so on insert SQLite picks the rowid, which
        // updateKeyAfterInsert then stores in the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String rid = entity.getRid();
        // Bind indexes are 1-based, one above each Property ordinal: rid, at ordinal 1, binds at
        // 2.
        if (rid != null) {
            stmt.bindString(2, rid);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String imagePath = entity.getImagePath();
        if (imagePath != null) {
            stmt.bindString(4, imagePath);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }

        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(6, category);
        }

        Integer readCut = entity.getReadCut();
        if (readCut != null) {
            // Integer values are bound with bindLong, which widens them without loss.
            stmt.bindLong(7, readCut);
        }

        Integer likeCnt = entity.getLikeCnt();
        if (likeCnt != null) {
            stmt.bindLong(8, likeCnt);
        }

        Boolean isLike = entity.getIsLike();
        if (isLike != null) {
            // true binds 1 and false binds 0; readEntity turns any nonzero value back into true.
            stmt.bindLong(9, isLike ? 1L: 0L);
        }

        Long likeTime = entity.getLikeTime();
        if (likeTime != null) {
            stmt.bindLong(10, likeTime);
        }

        Integer voteCnt = entity.getVoteCnt();
        if (voteCnt != null) {
            stmt.bindLong(11, voteCnt);
        }

        Boolean isVote = entity.getIsVote();
        if (isVote != null) {
            stmt.bindLong(12, isVote ? 1L: 0L);
        }

        Long voteTime = entity.getVoteTime();
        if (voteTime != null) {
            stmt.bindLong(13, voteTime);
        }

        Integer style = entity.getStyle();
        if (style != null) {
            stmt.bindLong(14, style);
        }

        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(15, time);
        }

        Long readTime = entity.getReadTime();
        if (readTime != null) {
            stmt.bindLong(16, readTime);
        }

        Long activiyEndtTime = entity.getActiviyEndtTime();
        if (activiyEndtTime != null) {
            stmt.bindLong(17, activiyEndtTime);
        }

        Integer modeType = entity.getModeType();
        if (modeType != null) {
            stmt.bindLong(18, modeType);
        }

        String brief = entity.getBrief();
        if (brief != null) {
            // brief, the 19th column, is the last bind, at index 19.
            stmt.bindString(19, brief);
        }
    }

    @Override
    protected void attachEntity(DBReadInfo entity) {
        super.attachEntity(entity);
        // After the base class attaches the entity, the entity also receives this DAO's session.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's slice of the cursor; offset is where that
        // slice begins.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public DBReadInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow column order. With offset 0, id comes from cursor column 0 and brief
        // from column 18; with offset 5, they come from columns 5 and 23. A NULL column gives
        // null, never 0 or false.
        DBReadInfo entity = new DBReadInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // rid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // imagePath
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // url
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // category
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // readCut
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // likeCnt
                cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // isLike
                cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // likeTime
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // voteCnt
                cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // isVote
                cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // voteTime
                cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // style
                cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // time
                cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // readTime
                cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // activiyEndtTime
                cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // modeType
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // brief
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DBReadInfo entity, int offset) {
        // Overwrites every field of an existing entity, setting null wherever the column is NULL,
        // so no earlier value survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImagePath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCategory(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setReadCut(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setLikeCnt(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        // getShort(...) != 0 makes 1 true and 0 false, matching how bindValues stores Booleans.
        entity.setIsLike(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setLikeTime(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setVoteCnt(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setIsVote(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setVoteTime(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setStyle(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setTime(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setReadTime(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setActiviyEndtTime(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setModeType(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setBrief(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DBReadInfo entity, long rowId) {
        // The returned rowId equals _id because _id is the rowid alias. For example, after rows
        // with ids up to 41, an insert with a null id usually gets 42.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(DBReadInfo entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // true lets update calls rewrite rows by their _id.
        return true;
    }

}
