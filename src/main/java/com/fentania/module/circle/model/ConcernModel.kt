/*
 * Copies five fields of a ConcernParam into a string-keyed map and passes it to the shared
 * Retrofit API's articleList call. It returns that Flowable without subscribing, so the caller
 * picks the threading and the observer.
 */
package com.fentania.module.circle.model

import com.fentania.module.circle.contract.ConcernContract
import com.fentania.module.common.entity.BaseListEntity
import com.fentania.module.common.entity.circle.Attention
import com.fentania.module.common.entity.circle.ConcernParam
import com.fentania.module.common.http.RetrofitFactory
import io.reactivex.Flowable

class ConcernModel : ConcernContract.Model {
    override fun getConcernList(concernParam: ConcernParam): Flowable<BaseListEntity<Attention>> {

        // The keys are the exact names given to articleList, so renaming one changes what is sent.
        val map = HashMap<String, Any>()
        map["accountId"] = concernParam.accountId
        map["articleType"] = concernParam.articleType
        map["pageIndex"] = concernParam.pageIndex
        map["pageSize"] = concernParam.pageSize
        map["sortFLag"] = concernParam.sortFlag

        return RetrofitFactory.getInstance().API().articleList(map)
    }
}
