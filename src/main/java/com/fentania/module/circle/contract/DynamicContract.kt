/*
 * Declares the model, view and presenter interfaces for circle types; the model emits CircleType
 * lists as an Observable.
 */
package com.fentania.module.circle.contract

import com.fentania.module.common.base.BaseView
import com.fentania.module.common.entity.BaseListEntity
import com.fentania.module.common.entity.circle.CircleType

import io.reactivex.Observable

class DynamicContract {
    interface Model {
        fun getTypeOfCircle(): Observable<BaseListEntity<CircleType>>
    }

    interface View : BaseView {
        override fun hideLoading() {}

        override fun onError(throwable: Throwable?) {}

        /**
         * Takes no argument, so the view is not handed the fetched types.
         */
        fun onSuccess()

        override fun showLoading() {}
    }

    interface Presenter {

    }
}
