/*
 * MVP contract for editing a user's profile. The Presenter's updateUserInfo takes the same
 * UpdateUserInfoParam that the Model turns into an RxJava Observable of BaseEntity<UserInfo>, and
 * the View receives the result through onSuccess, which may be null.
 */
package com.fentania.module.mine.contract

import com.fentania.module.common.base.BaseView
import com.fentania.module.common.entity.BaseEntity
import com.fentania.module.common.entity.mine.UpdateUserInfoParam
import com.fentania.module.common.entity.mine.UserInfo

import io.reactivex.Observable

class EditInfoContract {

    interface Model {
        fun editInfo( param: UpdateUserInfoParam): Observable<BaseEntity<UserInfo>>
    }

    interface Presenter {
        fun updateUserInfo(param: UpdateUserInfoParam)
    }

    interface View : BaseView {
        fun onSuccess(baseEntity: BaseEntity<UserInfo>?)
    }
}
