/*
 * Implements the video history contract's model; getHistoryList returns null here, so callers get
 * no Observable.
 */
package com.fentania.module.mine.model

import com.fentania.module.common.entity.BaseListEntity
import com.fentania.module.common.entity.mine.VideoInfo
import com.fentania.module.mine.contract.VideoHistoryContract

import io.reactivex.Observable

class VideoHistoryModel : VideoHistoryContract.Model{
    override fun getHistoryList(): Observable<BaseListEntity<VideoInfo>>? {
        return null
    }

}
