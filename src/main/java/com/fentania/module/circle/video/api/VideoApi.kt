/*
 * Builds request maps for the video endpoints and passes them to the shared Retrofit API. It
 * returns Rx Observables that the caller must schedule and subscribe to. Nothing is cached, and no
 * state is kept between calls.
 */
package com.fentania.module.circle.video.api

import com.fentania.module.common.entity.BaseEntity
import com.fentania.module.common.entity.circle.ListBean
import com.fentania.module.common.entity.circle.VideoBean
import com.fentania.module.common.http.RetrofitFactory
import io.reactivex.Observable

/**
 * 视频接口api
 */
object VideoApi {

    /**
     * accountId, articleType and status are the same on every request. title, recommend and hot
     * are sent only when non-empty, so an empty string drops that filter. For example,
     * getVideoList(1, 10, "", "", "") sends only the five fixed keys.
     */
    fun getVideoList(pageIndex : Int, pageSize: Int, title : String, recommend: String, hot: String)
            : Observable<BaseEntity<ListBean<VideoBean>>>{
        val map : HashMap<String,Any> = HashMap<String,Any>()
        map["accountId"] = "1"
        map["articleType"] = 4
        map["status"] = "Y"
        map["pageIndex"] = pageIndex
        map["pageSize"] = pageSize
        if (title.isNotEmpty()){
            map["title"] = title
        }
        if (recommend.isNotEmpty()){
            map["recommend"] = recommend
        }
        if (hot.isNotEmpty()){
            map["hot"] = hot
        }
        return RetrofitFactory.getInstance().API().getVideoList(map)
    }

    /**
     * The map is forwarded unchanged, so the caller decides every key that is sent.
     */
    fun pushVideo(map: HashMap<String,Any>): Observable<BaseEntity<Void>> {
        return RetrofitFactory.getInstance().API().pushVideo(map)
    }

}
