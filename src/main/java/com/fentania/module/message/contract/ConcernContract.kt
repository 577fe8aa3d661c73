/*
 * Sets the contract for the attention list. The model returns a Flowable of a list entity for a
 * ConcernParam, the presenter starts the request, and the view receives the result, which may be
 * null.
 */
package com.fentania.module.message.contract

import com.fentania.module.common.base.BaseView
import com.fentania.module.common.entity.BaseListEntity
import com.fentania.module.common.entity.circle.Attention
import com.fentania.module.common.entity.circle.ConcernParam

import io.reactivex.Flowable

class ConcernContract {
    interface Model {
        fun getConcernList(concernParam: ConcernParam): Flowable<BaseListEntity<Attention>>
    }

    interface View : BaseView {
        fun onSuccess(baseListEntity: BaseListEntity<Attention>?)
    }

    interface Presenter {
        fun getConcernList(param: ConcernParam)
    }
}
