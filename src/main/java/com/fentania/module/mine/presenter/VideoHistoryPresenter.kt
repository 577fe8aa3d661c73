/*
 * Ties the video history view type to BasePresenter and provides the contract's list-request
 * method.
 */
package com.fentania.module.mine.presenter

import com.fentania.module.common.base.BasePresenter
import com.fentania.module.mine.contract.VideoHistoryContract

class VideoHistoryPresenter: BasePresenter<VideoHistoryContract.View>(),VideoHistoryContract.Presenter {
    override fun getVideoHistoryList() {
        //TODO 历史記錄
    }

}
