/*
 * Maps MyBoard objects to rows of the MY_BOARD SQLite table for greenDAO's AbstractDao. The
 * Properties ordinals, the column order in createTable, the 1-based bind indexes and the cursor
 * offsets all follow one order: id, title, createTime, so a change to one must be made in all of
 * them. Writes go through bindValues and reads through the readEntity overloads. The key methods
 * let AbstractDao track each row by its _id column, which gets the SQLite row id after an insert.
 */
package com.fentania.module.common.entity.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MY_BOARD", written in the form greenDAO's generator gives.
 */
public class MyBoardDao extends AbstractDao<MyBoard, Long> {

    public static final String TABLENAME = "MY_BOARD";

    /**
     * Properties of entity MyBoard; greenDAO's DaoConfig reads them by reflection.
     */
    public static class Properties {
        /**
         * The true flag marks id as the primary key, stored in column "_id" rather than "ID".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property CreateTime = new Property(2, String.class, "createTime", false, "CREATE_TIME");
    }

    public MyBoardDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists set, calling this on a database that already has the table does nothing
     * instead of failing.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MY_BOARD\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"TITLE\" TEXT," +
                "\"CREATE_TIME\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MY_BOARD\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MyBoard entity) {
        // The statement is reused across entities, so without clearing, a null field would keep
        // the value bound for the entity before it.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, i.e. NULL, so on insert SQLite picks a new row id
        // for the INTEGER PRIMARY KEY column.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(3, createTime);
        }
    }

    /**
     * Same binding as above for the plain SQLiteStatement that AbstractDao may pass instead of its
     * own DatabaseStatement wrapper.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MyBoard entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(3, createTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row; column offset+0 is _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MyBoard readEntity(Cursor cursor, int offset) {
        // Offsets +0, +1 and +2 read _id, TITLE and CREATE_TIME; a NULL column gives a null field.
        return new MyBoard(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    public void readEntity(Cursor cursor, MyBoard entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreateTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    /**
     * rowId is what the insert returned; since _id is an INTEGER PRIMARY KEY it equals the key,
     * and writing it back gives an entity inserted with a null id its new id.
     */
    @Override
    protected final Long updateKeyAfterInsert(MyBoard entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MyBoard entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(MyBoard entity) {
        // Unlike getKey, this dereferences entity, so entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
