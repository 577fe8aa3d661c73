/*
 * Entry point to the local greenDAO database at schema version 1. It registers the three DAO
 * classes, creates or drops their tables together, and opens DaoSessions that share its database
 * and DAO configs; DevOpenHelper supplies the database and rebuilds the tables when the version
 * changes.
 */
package com.fentania.module.common.entity.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1), written in the form greenDAO's generator gives.
 */
public class DaoMaster extends AbstractDaoMaster {

    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        MyBoardDao.createTable(db, ifNotExists);
        ClassificationDao.createTable(db, ifNotExists);
        SearchHistoryDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        MyBoardDao.dropTable(db, ifExists);
        ClassificationDao.dropTable(db, ifExists);
        SearchHistoryDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // StandardDatabase wraps the platform database in greenDAO's Database interface, and each
        // registered class adds a config to daoConfigMap, which newSession passes on.
        super(new StandardDatabase(db), SCHEMA_VERSION);
        registerDaoClass(MyBoardDao.class);
        registerDaoClass(ClassificationDao.class);
        registerDaoClass(SearchHistoryDao.class);
    }

    @Override
    public DaoSession newSession() {
        // A per-session identity scope means that loading the same row twice in one session
        // returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables; on a schema upgrade it drops them and creates them again.
     */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // All three tables and their rows are dropped, then created again empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
