/*
 * Copies the fields of a ConcernParam into a map and requests the article list from the API given
 * by RetrofitFactory. It returns the Flowable for the caller to subscribe.
 */
package com.fentania.module.message.model

import com.fentania.module.common.entity.BaseListEntity
import com.fentania.module.common.entity.circle.Attention
import com.fentania.module.common.entity.circle.ConcernParam
import com.fentania.module.common.http.RetrofitFactory
import com.fentania.module.message.contract.ConcernContract

import io.reactivex.Flowable

import java.util.HashMap

class ConcernModel : ConcernContract.Model {
    override fun getConcernList(concernParam: ConcernParam): Flowable<BaseListEntity<Attention>> {
        // Any lets non-String values from ConcernParam go into the map unchanged.
        val map = HashMap<String, Any>()
        map["accountId"] = concernParam.accountId
        map["articleType"] = concernParam.articleType
        map["pageIndex"] = concernParam.pageIndex
        map["pageSize"] = concernParam.pageSize
        // The key is written as sortFLag, and the request carries this exact string.
        map["sortFLag"] = concernParam.sortFlag
        return RetrofitFactory.getInstance().API().articleList(map)
    }
}
