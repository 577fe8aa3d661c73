/*
 * Maps Classification objects to the CLASSIFICATION table for greenDAO. The static methods create
 * and drop the table, bindValues writes an entity into a statement, and readEntity and readKey
 * read cursor columns back; DaoMaster calls the table methods and DaoSession builds the instance.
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
 * DAO for table "CLASSIFICATION", written in the form greenDAO's generator gives.
 */
public class ClassificationDao extends AbstractDao<Classification, Long> {

    public static final String TABLENAME = "CLASSIFICATION";

    /**
     * Properties of entity Classification; greenDAO's DaoConfig reads them by reflection.
     */
    public static class Properties {
        /**
         * Ordinals 0 and 1 must match the column order in createTable and the bind indexes 1 and 2
         * below, which are the ordinal plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
    }

    public ClassificationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // As an INTEGER PRIMARY KEY, _id aliases SQLite's rowid, so a row inserted with a null id
        // is given a new one.
        db.execSQL("CREATE TABLE " + constraint + "\"CLASSIFICATION\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"NAME\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLASSIFICATION\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Classification entity) {
        // Cleared first so that a null field binds as NULL rather than keeping a value left from
        // an earlier use of the statement.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    /**
     * Same binding for the platform SQLiteStatement type.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Classification entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; a NULL key column gives a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Classification readEntity(Cursor cursor, int offset) {
        // offset+0 is _id and offset+1 is NAME; the isNull checks keep SQL NULL as Java null
        // instead of 0.
        return new Classification(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    public void readEntity(Cursor cursor, Classification entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(Classification entity, long rowId) {
        // Writes the rowid SQLite assigned back into the entity, so inserting new
        // Classification(null, "Art") into an empty table leaves its id at 1.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Classification entity) {
        // A null entity or an unsaved one gives a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Classification entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
