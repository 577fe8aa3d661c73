/*
 * Builds the request maps for logging in and for sending a login SMS code, then passes each map to
 * the API from RetrofitFactory. It returns the resulting Observable to the caller, which applies
 * threading and subscribes.
 */
package com.fentania.module.login.model

import com.fentania.module.common.entity.BaseEntity
import com.fentania.module.common.entity.login.LoginUserInfo
import com.fentania.module.common.entity.login.SmsObject
import com.fentania.module.common.http.RetrofitFactory
import com.fentania.module.login.contract.LoginContract

import io.reactivex.Observable

import java.util.HashMap

/**
 * LoginModel
 **/
class LoginModel : LoginContract.Model {

    override fun login(accountId: String, platform: String, mobile: String, verificationCode: String): Observable<BaseEntity<LoginUserInfo>> {
        val map = HashMap<String, Any>()
        // accountId and platform are sent as fixed values, not the passed ones
        map["accountId"] = "1"
        map["platform"] = "0"
        map["mobile"] = mobile
        map["verificationCode"] = verificationCode
        return RetrofitFactory.getInstance().API()
            .login(map)
    }

    /**
     * As in login, accountId is always sent as "1" whatever is passed in, and the phone argument
     * goes under the "mobile" key.
     */
    override fun sendSms(accountId: String, phone: String): Observable<BaseEntity<SmsObject>> {
        val map = HashMap<String, Any>()
        map["accountId"] = "1"
        map["mobile"] = phone
        // The fixed "login" value marks the code as one for logging in. Callers cannot pick
        // another purpose through this method.
        map["usedFor"] = "login"
        return RetrofitFactory.getInstance().API()
            .sendSms4Login(map)
    }
}
