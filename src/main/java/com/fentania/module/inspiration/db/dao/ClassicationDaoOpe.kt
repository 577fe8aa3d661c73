/*
 * Gives one shared entry point for storing and reading Classification rows. Every method gets the
 * session from DbManager using the supplied context, then calls a single operation on its
 * classificationDao, so no state is kept between calls apart from the singleton itself. A null
 * context throws at the `!!`. A null manager, session or DAO makes a write do nothing and a query
 * return null.
 */
package com.fentania.module.inspiration.db.dao

import android.content.Context
import com.fentania.module.common.db.DbManager
import com.fentania.module.common.entity.db.Classification
import com.fentania.module.common.entity.db.ClassificationDao
import com.fentania.module.common.entity.db.DaoSession

class ClassicationDaoOpe private constructor() {
    /**
     * 单例
     */
    companion object {
        fun getInstance(): ClassicationDaoOpe
            = mHolder.instance
    }

    // 延迟创建单例的持有者
    private object mHolder {
        /**
         * Created on the first access to the holder object, whose class initialisation the JVM
         * runs once, so concurrent first calls share one instance.
         */
        val instance: ClassicationDaoOpe = ClassicationDaoOpe()
    }

    /**
     * 增加(单个)实体
     */
    fun insertData(context: Context?, classification: Classification) {
        // A non-null context is required: null throws NullPointerException here, before any
        // database work.
        val dbManager: DbManager? = DbManager.getInstance(context!!)
        val daoSession: DaoSession? = dbManager?.getDaoSession(context)
        daoSession?.classificationDao?.insert(classification)
    }

    fun insertData(context: Context?, list: List<Classification>?) {
        // Null and empty lists both return early, so an empty batch is accepted even with a null
        // context.
        if (list?.isNotEmpty() != true) return
        val dbManager: DbManager? = DbManager.getInstance(context!!)
        val daoSession: DaoSession? = dbManager?.getDaoSession(context)
        // The whole list goes through one insertInTx call, which inserts it inside a single
        // transaction instead of one per row.
        daoSession?.classificationDao?.insertInTx(list)
    }

    /**
     * 保存（可以更新）实体，不存在就增加，存在就更新
     */
    fun saveData(context: Context?, classification: Classification) {
        val dbManager: DbManager? = DbManager.getInstance(context!!)
        val daoSession: DaoSession? = dbManager?.getDaoSession(context)
        daoSession?.classificationDao?.save(classification)
    }

    /**
     * 删除指定实体
     */
    fun deleteData(context: Context?, classification: Classification) {
        val dbManager: DbManager? = DbManager.getInstance(context!!)
        val daoSession: DaoSession? = dbManager?.getDaoSession(context)
        daoSession?.classificationDao?.delete(classification)
    }

    /**
     * 删除指定主键的实体
     */
    fun deleteByKeyData(context: Context?, id: Long) {
        val dbManager: DbManager? = DbManager.getInstance(context!!)
        val daoSession: DaoSession? = dbManager?.getDaoSession(context)
        daoSession?.classificationDao?.deleteByKey(id)
    }

    /**
     * 删除全部实体
     */
    fun deleteAllData(context: Context?) {
        val dbManager: DbManager? = DbManager.getInstance(context!!)
        val daoSession: DaoSession? = dbManager?.getDaoSession(context)
        daoSession?.classificationDao?.deleteAll()
    }

    /**
     * 更新指定实体
     */
    fun updateData(context: Context?, classification: Classification) {
        val dbManager: DbManager? = DbManager.getInstance(context!!)
        val daoSession: DaoSession? = dbManager?.getDaoSession(context)
        daoSession?.classificationDao?.update(classification)
    }

    /**
     * 根据主键id查询记录
     */
    fun queryForId(context: Context?, id: Long): List<Classification>? {
        val dbManager: DbManager? = DbManager.getInstance(context!!)
        val daoSession: DaoSession? = dbManager?.getDaoSession(context)
        val builder = daoSession?.classificationDao?.queryBuilder()
        // Filters on the Id column and returns a list: empty when nothing matches (for example id
        // 5 with no such row), and null when no session was available.
        return builder?.where(ClassificationDao.Properties.Id.eq(id))?.list()
    }

    /**
     * 查询全部记录
     */
    fun queryAll(context: Context?): List<Classification>? {
        val dbManager: DbManager? = DbManager.getInstance(context!!)
        val daoSession: DaoSession? = dbManager?.getDaoSession(context)
        val builder = daoSession?.classificationDao?.queryBuilder()
        // No ordering is requested, so rows come back in whatever order the database returns them.
        return builder?.build()?.list()
    }

}
