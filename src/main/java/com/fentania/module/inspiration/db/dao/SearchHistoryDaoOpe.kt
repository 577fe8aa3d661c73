/*
 * Handles SearchHistory rows through a singleton exposed as the instance property. Each call looks
 * up the session through DbManager for the given context and forwards to searchHistoryDao. The
 * context must not be null. When any link in that chain is null, writes are skipped and queries
 * return null. queryAll returns rows in descending Id order, while queryForId filters on a single
 * Id.
 */
package com.fentania.module.inspiration.db.dao

import android.content.Context
import com.fentania.module.common.db.DbManager
import com.fentania.module.common.entity.db.DaoSession
import com.fentania.module.common.entity.db.SearchHistory
import com.fentania.module.common.entity.db.SearchHistoryDao

class SearchHistoryDaoOpe private constructor() {
    /**
     * 单例
     */
    companion object {
        /**
         * Exposed as a property rather than a function, so Kotlin callers write
         * SearchHistoryDaoOpe.instance; the getter only reads the holder.
         */
        val instance: SearchHistoryDaoOpe
            get() = mHolder.instance
    }

    // 延迟创建单例的持有者
    private object mHolder {
        /**
         * The JVM initialises the holder object once, on first use, which makes creation lazy and
         * thread-safe.
         */
        val instance: SearchHistoryDaoOpe = SearchHistoryDaoOpe()
    }

    /**
     * 增加(单个)实体
     */
    fun insertData(context: Context?, searchHistory: SearchHistory) {
        val dbManager: DbManager? = DbManager.getInstance(context!!)
        val daoSession: DaoSession? = dbManager?.getDaoSession(context)
        daoSession?.searchHistoryDao?.insert(searchHistory)
    }

    fun insertData(context: Context?, list: List<SearchHistory>?) {
        // Null or empty input ends the call here, so nothing is inserted and the context is never
        // dereferenced.
        if (list?.isNotEmpty() != true) return
        val dbManager: DbManager? = DbManager.getInstance(context!!)
        val daoSession: DaoSession? = dbManager?.getDaoSession(context)
        // All entries go in through one transactional call instead of one insert per row.
        daoSession?.searchHistoryDao?.insertInTx(list)
    }

    /**
     * 保存（可以更新）实体，不存在就增加，存在就更新
     */
    fun saveData(context: Context?, searchHistory: SearchHistory) {
        val dbManager: DbManager? = DbManager.getInstance(context!!)
        val daoSession: DaoSession? = dbManager?.getDaoSession(context)
        daoSession?.searchHistoryDao?.save(searchHistory)
    }

    /**
     * 删除指定实体
     */
    fun deleteData(context: Context?, searchHistory: SearchHistory) {
        val dbManager: DbManager? = DbManager.getInstance(context!!)
        val daoSession: DaoSession? = dbManager?.getDaoSession(context)
        daoSession?.searchHistoryDao?.delete(searchHistory)
    }

    /**
     * 删除指定主键的实体
     */
    fun deleteByKeyData(context: Context?, id: Long) {
        val dbManager: DbManager? = DbManager.getInstance(context!!)
        val daoSession: DaoSession? = dbManager?.getDaoSession(context)
        // Deletes by key without loading the entity first; an id with no matching row deletes
        // nothing.
        daoSession?.searchHistoryDao?.deleteByKey(id)
    }

    /**
     * 删除全部实体
     */
    fun deleteAllData(context: Context?) {
        val dbManager: DbManager? = DbManager.getInstance(context!!)
        val daoSession: DaoSession? = dbManager?.getDaoSession(context)
        daoSession?.searchHistoryDao?.deleteAll()
    }

    /**
     * 更新指定实体
     */
    fun updateData(context: Context?, searchHistory: SearchHistory) {
        val dbManager: DbManager? = DbManager.getInstance(context!!)
        val daoSession: DaoSession? = dbManager?.getDaoSession(context)
        daoSession?.searchHistoryDao?.update(searchHistory)
    }

    /**
     * 根据主键id查询记录
     */
    fun queryForId(context: Context?, id: Long): List<SearchHistory>? {
        val dbManager: DbManager? = DbManager.getInstance(context!!)
        val daoSession: DaoSession? = dbManager?.getDaoSession(context)
        val builder = daoSession?.searchHistoryDao?.queryBuilder()
        // The result list is empty for an unknown id and null when there is no session.
        return builder?.where(SearchHistoryDao.Properties.Id.eq(id))?.list()
    }

    /**
     * 查询全部记录
     */
    fun queryAll(context: Context?): List<SearchHistory>? {
        val dbManager: DbManager? = DbManager.getInstance(context!!)
        val daoSession: DaoSession? = dbManager?.getDaoSession(context)
        val builder = daoSession?.searchHistoryDao?.queryBuilder()
        // Larger ids come first; if ids grow with each insert, the most recent searches lead the
        // list.
        return builder?.orderDesc(SearchHistoryDao.Properties.Id)?.build()?.list()
    }

}
