/*
 * Fetches a concern list for the bound view. It shows loading, gets the Flowable from ConcernModel
 * and composes it with RxScheduler.Flo_io_main. It then subscribes with an LxBaseObserver that
 * forwards either the list or the error to the view. Both branches hide loading afterwards.
 */
package com.fentania.module.circle.presenter

import com.fentania.module.circle.contract.ConcernContract
import com.fentania.module.circle.model.ConcernModel
import com.fentania.module.circle.observe.LxBaseObserver
import com.fentania.module.common.base.BasePresenter
import com.fentania.module.common.entity.BaseListEntity
import com.fentania.module.common.entity.circle.Attention
import com.fentania.module.common.entity.circle.ConcernParam
import com.fentania.module.common.http.RxScheduler

class ConcernPresenter : BasePresenter<ConcernContract.View>(), ConcernContract.Presenter {
    private val concernModel = ConcernModel()

    override fun getConcernList(param: ConcernParam) {
        // mView must already be attached, and loading is shown before subscribing so that each
        // callback's hideLoading balances it.
        mView.showLoading()
        concernModel.getConcernList(param).compose(RxScheduler.Flo_io_main())
            .subscribe(object : LxBaseObserver<Attention>() {
                override fun onSuccess(t: BaseListEntity<Attention>?) {
                    mView.onSuccess(t)
                    mView.hideLoading()
                }

                override fun onFail(throwable: Throwable?) {
                    // A failed request also clears the loading state shown above.
                    mView.onError(throwable)
                    mView.hideLoading()
                }
            })
    }
}
