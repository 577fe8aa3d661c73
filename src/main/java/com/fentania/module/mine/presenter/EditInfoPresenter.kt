/*
 * Runs the edit-profile update. It shows loading, gets the update Observable from
 * EditInfoViewModel, applies RxScheduler's Obs_io_main transformer, and reports the result to the
 * attached view. mView is used right away and in each callback, so a view must be attached first.
 */
package com.fentania.module.mine.presenter

import com.fentania.module.common.base.BasePresenter
import com.fentania.module.common.entity.BaseEntity
import com.fentania.module.common.entity.BaseObserver
import com.fentania.module.common.entity.mine.UpdateUserInfoParam
import com.fentania.module.common.entity.mine.UserInfo
import com.fentania.module.common.http.RxScheduler
import com.fentania.module.mine.contract.EditInfoContract
import com.fentania.module.mine.model.EditInfoViewModel

/**
 * 编辑用户信息 p层
 */
class EditInfoPresenter : BasePresenter<EditInfoContract.View>(), EditInfoContract.Presenter {

    private val  editInfoViewModel = EditInfoViewModel()

    override fun updateUserInfo(param: UpdateUserInfoParam) {

        mView.showLoading()

        editInfoViewModel.editInfo(param).compose(RxScheduler.Obs_io_main()).subscribe(object : BaseObserver<UserInfo>() {

            override fun onSuccess(t: BaseEntity<UserInfo>?) {

                mView.hideLoading()

                mView.onSuccess(t)
            }

            // The error goes to the view before loading is hidden, which is the reverse of the
            // success path's order.
            override fun onFail(throwable: Throwable?) {
                mView.onError(throwable)
                mView.hideLoading()

            }

        })

    }
}
