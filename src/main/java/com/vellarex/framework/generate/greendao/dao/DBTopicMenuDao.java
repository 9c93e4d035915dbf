/*
 * Maps DBTopicMenu objects to rows of the DBTOPIC_MENU table for greenDAO's AbstractDao. DaoMaster
 * calls the static createTable and dropTable to build or remove the table. At runtime the base
 * class calls bindValues to fill insert and update statements, readKey and readEntity to turn
 * cursor rows back into objects, and updateKeyAfterInsert to copy the new row id into the entity.
 * The column order in Properties, the CREATE statement, the bind indices and the cursor offsets
 * must all agree: property ordinal n is bound at index n+1 and read at offset+n.
 */
package com.vellarex.framework.generate.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.vellarex.framework.generate.greendao.pojo.DBTopicMenu;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/******************* greenDao自动生成的dao类，每一张表一个dao ********************/

/**
 * DAO for table "DBTOPIC_MENU": the topics of the information filter menu.
 */
public class DBTopicMenuDao extends AbstractDao<DBTopicMenu, Long> {

    public static final String TABLENAME = "DBTOPIC_MENU";

    /**
     * Properties of entity DBTopicMenu.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * "_id" is declared INTEGER PRIMARY KEY, which in SQLite is the rowid, so an insert that
         * leaves it unbound gets a new id assigned.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Tid = new Property(1, Integer.class, "tid", false, "TID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Type = new Property(3, Integer.class, "type", false, "TYPE");
        /**
         * SQLite has no boolean type, so check is stored in an INTEGER column as 1 or 0.
         */
        public final static Property Check = new Property(4, Boolean.class, "check", false, "CHECK");
    }

    public DBTopicMenuDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every name is double-quoted, which lets the keyword CHECK serve as a column name.
        db.execSQL("CREATE TABLE " + constraint + "\"DBTOPIC_MENU\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TID\" INTEGER," + // 1: tid
                "\"NAME\" TEXT," + // 2: name
                "\"TYPE\" INTEGER," + // 3: type
                "\"CHECK\" INTEGER);"); // 4: check
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBTOPIC_MENU\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DBTopicMenu entity) {
        // The statement is reused across entities, so bindings are cleared first. Each null field
        // below is then left unbound and stored as NULL; without the clear it would keep the
        // previous entity's value at that index.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // When id is null, "_id" stays unbound and SQLite picks the rowid.
            stmt.bindLong(1, id);
        }

        Integer tid = entity.getTid();
        if (tid != null) {
            stmt.bindLong(2, tid);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(4, type);
        }

        Boolean check = entity.getCheck();
        if (check != null) {
            // true binds 1 and false binds 0; a null check stays NULL.
            stmt.bindLong(5, check ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, which starts at offset within the
        // cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public DBTopicMenu readEntity(Cursor cursor, int offset) {
        // check is read as getShort != 0, so any non-zero stored value gives true and NULL gives
        // null, keeping three states.
        DBTopicMenu entity = new DBTopicMenu( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // tid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // type
                cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0 // check
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DBTopicMenu entity, int offset) {
        // Every field is overwritten, including with null when the column is NULL, so no old value
        // survives on the reused entity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTid(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setCheck(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DBTopicMenu entity, long rowId) {
        // Example: inserting with a null id, SQLite assigns row 7; the entity's id becomes 7, so
        // later updates and deletes by key find that row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(DBTopicMenu entity) {
        // A null entity yields a null key rather than throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true means rows of this table may be changed by update, not only inserted and
        // deleted.
        return true;
    }

}
