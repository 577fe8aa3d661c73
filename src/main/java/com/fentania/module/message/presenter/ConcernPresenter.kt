/*
 * Loads the attention list. It shows loading, applies the Flo_io_main transformer to
 * ConcernModel's Flowable, and passes either the list entity or the error to the view, hiding
 * loading after each.
 */
package com.fentania.module.message.presenter

import com.fentania.module.common.base.BasePresenter
import com.fentania.module.common.entity.BaseListEntity
import com.fentania.module.common.entity.circle.Attention
import com.fentania.module.common.entity.circle.ConcernParam
import com.fentania.module.common.http.RxScheduler
import com.fentania.module.message.contract.ConcernContract
import com.fentania.module.message.model.ConcernModel
import com.fentania.module.message.observe.LxBaseObserver

class ConcernPresenter : BasePresenter<ConcernContract.View>(), ConcernContract.Presenter {
    val concernModel = ConcernModel()
    override fun getConcernList(param: ConcernParam) {
        mView.showLoading()
        concernModel.getConcernList(param).compose(RxScheduler.Flo_io_main())
                .subscribe(object : LxBaseObserver<Attention>() {
                    override fun onSuccess(t: BaseListEntity<Attention>?) {
                        // The entity may be null and goes to the view as is, so the view must
                        // accept null.
                        mView.onSuccess(t)
                        mView.hideLoading()
                    }

                    override fun onFail(throwable: Throwable?) {
                        mView.onError(throwable)
                        mView.hideLoading()
                    }
                })
    }
}
