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
        // Any? lets non-String and null values from ConcernParam go into the map unchanged.
        val map = HashMap<String, Any?>()
        map["accountId"] = concernParam.getAccountId()
        map["articleType"] = concernParam.getArticleType()
        map["pageIndex"] = concernParam.getPageIndex()
        map["pageSize"] = concernParam.getPageSize()
        map["sortFLag"] = concernParam.getSortFlag()
        // Returns a Flowable, unlike the login calls, so the presenter uses the Flo_io_main
        // transformer.
        return RetrofitFactory.getInstance().API().articleList(map)
    }
}
