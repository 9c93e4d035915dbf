/*
 * Maps Search objects to rows of the two-column SEARCH table (id and word) for greenDAO's
 * AbstractDao. DaoMaster calls createTable and dropTable. The base class calls bindValues when
 * writing and readKey or readEntity when reading, then updateKeyAfterInsert to give a new entity
 * its row id. Property ordinals, bind indices and cursor offsets must line up: ordinal n is bound
 * at n+1 and read at offset+n.
 */
package com.vellarex.framework.generate.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.vellarex.framework.generate.greendao.pojo.Search;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/******************* greenDao自动生成的dao类，每一张表一个dao ********************/

/**
 * DAO for table "SEARCH": the search history words.
 */
public class SearchDao extends AbstractDao<Search, Long> {

    public static final String TABLENAME = "SEARCH";

    /**
     * Properties of entity Search.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * "_id" is an INTEGER PRIMARY KEY, so SQLite fills it with the rowid when an insert leaves
         * it unbound.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Word = new Property(1, String.class, "word", false, "WORD");
    }

    public SearchDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only the word column is stored besides the id; the table sets no uniqueness on it, so
        // the same word may be stored in several rows.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"WORD\" TEXT);"); // 1: word
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Search entity) {
        // The reused statement is cleared first so a null word is written as NULL instead of the
        // previous entity's word.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound and SQLite assigns the next rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String word = entity.getWord();
        if (word != null) {
            stmt.bindString(2, word);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from the first column of this entity's block in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Search readEntity(Cursor cursor, int offset) {
        // NULL columns become null fields, so a stored row with no word gives a Search whose
        // getWord returns null.
        Search entity = new Search( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // word
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Search entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // The in-place read overwrites both fields, setting null where the column is NULL.
        entity.setWord(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Search entity, long rowId) {
        // Example: a new Search with a null id inserted as row 12 gets id 12, so a later delete or
        // update by key reaches that row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Search entity) {
        // A null entity returns a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // true allows rows of this table to be updated, not only inserted and deleted.
        return true;
    }

}
