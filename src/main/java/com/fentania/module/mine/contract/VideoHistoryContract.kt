/*
 * MVP contract for loading video history. The Model returns an Observable of
 * BaseListEntity<VideoInfo>, or null, with no parameters. The Presenter triggers the load, and the
 * View's onSuccess gets a non-null list entity.
 */
package com.fentania.module.mine.contract

import com.fentania.module.common.base.BaseView
import com.fentania.module.common.entity.BaseListEntity
import com.fentania.module.common.entity.mine.VideoInfo

import io.reactivex.Observable

class VideoHistoryContract {
    interface Model {
        fun getHistoryList(): Observable<BaseListEntity<VideoInfo>>?
    }

    interface Presenter {
        fun getVideoHistoryList()
    }

    interface View : BaseView {
        fun onSuccess(datas: BaseListEntity<VideoInfo>)
    }
}
