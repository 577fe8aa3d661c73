/*
 * Drives the login screen by asking LoginModel for each request, applying the
 * RxScheduler.Obs_io_main transformer, and binding the subscription to the view through
 * bindAutoDispose. The outcome goes back to the view. Both flows hide loading on every result.
 * Failures from BaseObserver go to the view's onError, and server responses are checked with
 * isSuccess before the view's success callback runs.
 */
package com.fentania.module.login.presenter

import com.fentania.module.common.base.BasePresenter
import com.fentania.module.common.entity.BaseEntity
import com.fentania.module.common.entity.BaseObserver
import com.fentania.module.common.entity.login.LoginUserInfo
import com.fentania.module.common.entity.login.SmsObject
import com.fentania.module.common.http.RxScheduler
import com.fentania.module.common.utils.ToastUtils
import com.fentania.module.login.contract.LoginContract
import com.fentania.module.login.model.LoginModel

/**
 * LoginPresenter
 **/
class LoginPresenter : BasePresenter<LoginContract.View>(), LoginContract.Presenter {

    /**
     * Each presenter creates one LoginModel, and both methods send their requests through it.
     */
    private val model: LoginContract.Model = LoginModel()

    override fun login(accountId: String, platform: String, mobile: String, verificationCode: String) {
        model.login(accountId, platform, mobile, verificationCode)
                .compose(RxScheduler.Obs_io_main())
                .`as`(mView.bindAutoDispose())
                .subscribe(object : BaseObserver<LoginUserInfo>() {
                    // Failure path reported by BaseObserver. The throwable may be null by its type
                    // and is passed to onError unchanged.
                    override fun onFail(throwable: Throwable?) {
                        mView.hideLoading()
                        mView.onError(throwable)
                    }

                    override fun onSuccess(t: BaseEntity<LoginUserInfo>) {
                        mView.hideLoading()
                        // An unsuccessful entity (a wrong code, say) shows the server's message.
                        // The view gets neither onSuccess nor onError for it.
                        if (t.isSuccess) {
                            mView.onSuccess(t)
                        } else {
                            ToastUtils.showShortToast(t.msg)
                        }

                    }
                })
    }

    override fun sendSms(accountId: String, phone: String, verifyCode: String) {
        model.sendSms(accountId, phone).compose(RxScheduler.Obs_io_main())
                .`as`(mView.bindAutoDispose())
                .subscribe(object : BaseObserver<SmsObject>() {
                    override fun onFail(throwable: Throwable?) {
                        mView.hideLoading()
                        mView.onError(throwable)
                    }

                    // An SMS response reaches here whether the server accepted it or not.
                    override fun onSuccess(t: BaseEntity<SmsObject>) {
                        mView.hideLoading()
                        // When isSuccess is false, loading is hidden and nothing else happens.
                        // Unlike login, no toast is shown and the view is not called.
                        if (t.isSuccess) {
                            mView.onReqSmsSuccess(t)
                        }
                    }
                })
    }

}
