/*
 * Declares the model, view and presenter interfaces for fetching Attention items from a
 * ConcernParam.
 */
package com.fentania.module.circle.contract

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
        /**
         * Loading and error hooks default to empty bodies, so a view only has to implement
         * onSuccess.
         */
        override fun hideLoading() {}

        override fun onError(throwable: Throwable?) {}

        fun onSuccess(baseListEntity: BaseListEntity<Attention>?)

        override fun showLoading() {}
    }

    interface Presenter {
        fun getConcernList(param: ConcernParam)
    }
}
