package com.fentania.module.login.contract

import com.fentania.module.common.base.BaseView
import com.fentania.module.common.entity.BaseEntity
import com.fentania.module.common.entity.login.LoginUserInfo
import com.fentania.module.common.entity.login.SmsObject

import io.reactivex.Observable

/**
 * LoginContract
 **/
class LoginContract {

    interface Model {
        /**
         * Both calls take the caller's values, but LoginModel sends a fixed accountId instead of
         * the passed one.
         */
        fun login(accountId: String, platform: String, mobile: String, verificationCode: String): Observable<BaseEntity<LoginUserInfo>>
        fun sendSms(accountId: String, phone: String): Observable<BaseEntity<SmsObject>>
    }

    interface View : BaseView {
        /**
         * Called only when the server marks the response as successful. An unsuccessful login
         * hides the loading state and shows the server's message.
         */
        fun onSuccess(entity: BaseEntity<LoginUserInfo>)
        fun onReqSmsSuccess(entity: BaseEntity<SmsObject>)
    }

    interface Presenter {
        fun login(accountId: String, platform: String, mobile: String, verificationCode: String)
        fun sendSms(accountId: String, phone: String, verifyCode: String)
    }
}
