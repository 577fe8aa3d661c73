/*
 * Wraps the MyBoard table behind a lazily created singleton. Each call fetches the session through
 * DbManager and passes one operation to myBoardDao. Nothing is cached between calls, so callers
 * can mix the methods in any order. The context must be non-null or the `!!` throws, and a missing
 * session makes writes do nothing and queries return null.
 */
package com.fentania.module.inspiration.db.dao

import android.content.Context
import com.fentania.module.common.db.DbManager
import com.fentania.module.common.entity.db.MyBoard
import com.fentania.module.common.entity.db.MyBoardDao

class MyBoardDaoOpe private constructor() {

    companion object {
        @JvmStatic
        fun getInstance(): MyBoardDaoOpe
            = mHolder.instance
    }

    // 延迟创建单例的持有者
    private object mHolder {
        val instance: MyBoardDaoOpe = MyBoardDaoOpe()
    }

    /**
     * 增加(单个)实体
     */
    fun insertData(context: Context?, myBoard: MyBoard) {
        val dbManager = DbManager.getInstance(context!!)
        val daoSession = dbManager?.getDaoSession(context)
        daoSession?.myBoardDao?.insert(myBoard)
    }

    fun insertData(context: Context?, list: List<MyBoard>?) {
        // Returns before the context is touched when the list is null or empty.
        if (list?.isNotEmpty() != true) return
        val dbManager = DbManager.getInstance(context!!)
        val daoSession = dbManager?.getDaoSession(context)
        daoSession?.myBoardDao?.insertInTx(list)
    }

    /**
     * 保存（可以更新）实体，不存在就增加，存在就更新
     */
    fun saveData(context: Context?, myBoard: MyBoard) {
        val dbManager = DbManager.getInstance(context!!)
        val daoSession = dbManager?.getDaoSession(context)
        // The elvis falls back to Unit, so the method returns Unit whether or not a session was
        // found; the delete and update methods below repeat this pattern.
        return daoSession?.myBoardDao?.save(myBoard) ?: Unit
    }

    /**
     * 删除指定实体
     */
    fun deleteData(context: Context?, myBoard: MyBoard) {
        val dbManager = DbManager.getInstance(context!!)
        val daoSession = dbManager?.getDaoSession(context)
        return daoSession?.myBoardDao?.delete(myBoard) ?: Unit
    }

    /**
     * 删除指定主键的实体
     */
    fun deleteByKeyData(context: Context?, id: Long) {
        val dbManager = DbManager.getInstance(context!!)
        val daoSession = dbManager?.getDaoSession(context)
        return daoSession?.myBoardDao?.deleteByKey(id) ?: Unit
    }

    /**
     * 删除全部实体
     */
    fun deleteAllData(context: Context?) {
        val dbManager = DbManager.getInstance(context!!)
        val daoSession = dbManager?.getDaoSession(context)
        return daoSession?.myBoardDao?.deleteAll() ?: Unit
    }

    /**
     * 更新指定实体
     */
    fun updateData(context: Context?, myBoard: MyBoard) {
        val dbManager = DbManager.getInstance(context!!)
        val daoSession = dbManager?.getDaoSession(context)
        return daoSession?.myBoardDao?.update(myBoard) ?: Unit
    }

    /**
     * 查询全部记录
     */
    fun queryAll(context: Context?): List<MyBoard>? {
        val dbManager: DbManager? = DbManager.getInstance(context!!)
        val daoSession = dbManager?.getDaoSession(context)
        val builder = daoSession?.myBoardDao?.queryBuilder()
        // Descending Id order puts higher ids first; for example, rows with ids 1, 2, 3 come back
        // as 3, 2, 1.
        return builder?.orderDesc(MyBoardDao.Properties.Id)?.build()?.list()
    }


    /**
     * 根据主键id查询记录
     */
    fun queryForId(context: Context?, id: Long): List<MyBoard>? {
        val dbManager = DbManager.getInstance(context!!)
        val daoSession = dbManager?.getDaoSession(context)
        val builder = daoSession?.myBoardDao?.queryBuilder()
        // Matches on Id and returns the hits as a list rather than a single entity, or null when
        // no session exists.
        return builder?.where(MyBoardDao.Properties.Id.eq(id))?.list()
    }
}
