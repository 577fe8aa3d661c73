/*
 * Keeps one process-wide greenDAO setup. The constructor opens a DevOpenHelper on the named
 * database file, builds the DaoMaster over its writable database, then builds a DaoSession from
 * that master. getInstance creates the single instance with a double null check under a class
 * lock, and later accessors return the cached helper, master and session.
 */
package com.fentania.module.common.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase

import com.fentania.module.common.entity.db.DaoMaster
import com.fentania.module.common.entity.db.DaoSession

/**
 * Description: 数据库管理类
 */
class DbManager private constructor(mContext: Context){

    /**
     * 设置greenDao
     */
    private val DB_NAME = "art_student.db"
    private var mDevOpenHelper: DaoMaster.DevOpenHelper?=null
    private var mDaoMaster: DaoMaster?=null
    private var mDaoSession: DaoSession?=null

    companion object {
        @Volatile
        var instance: DbManager? = null

        /**
         * The Context from the first call builds the helper; contexts passed after the instance
         * exists are ignored.
         */
        fun getInstance(mContext:Context):DbManager?{
            if (instance == null) {
                synchronized(DbManager::class) {
                    if (instance == null) {
                        instance = DbManager(mContext)
                    }
                }
            }
            return instance
        }

    }

    /**
     * Order matters: the helper must exist before getDaoMaster opens its writable database, and
     * the master must exist before the session is made.
     */
    init {
        mDevOpenHelper = DaoMaster.DevOpenHelper(mContext, DB_NAME)
        getDaoMaster(mContext)
        getDaoSession(mContext)
    }

    fun getReadableDatabase(context: Context): SQLiteDatabase? {
        if (mDevOpenHelper == null) {
            getInstance(context)
        }
        return mDevOpenHelper?.readableDatabase
    }

    fun getWritableDatabase(context: Context): SQLiteDatabase? {
        if (mDevOpenHelper == null) {
            getInstance(context)
        }
        return mDevOpenHelper?.writableDatabase
    }

    /**
     * Opening the writable database here lets SQLiteOpenHelper create or upgrade the file on first
     * use.
     */
    fun getDaoMaster(context: Context): DaoMaster? {
        if (mDaoMaster == null) {
            synchronized(DbManager::class.java) {
                if (mDaoMaster == null) {
                    mDaoMaster = DaoMaster(
                        getWritableDatabase(context)
                    )
                }
            }
        }
        return mDaoMaster
    }


    fun getDaoSession(context: Context): DaoSession? {
        if (mDaoSession == null) {
            synchronized(DbManager::class.java) {
                mDaoSession = getDaoMaster(context)?.newSession()
            }
        }
        return mDaoSession
    }

}
