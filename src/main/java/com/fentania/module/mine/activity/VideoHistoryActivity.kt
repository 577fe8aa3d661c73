/*
 * Shows a vertical list of watched videos under a custom title bar. initView sets up the title bar
 * and gives the list a LinearLayoutManager. It then fills a VideoListAdapter with VideoInfo items
 * and attaches it to the RecyclerView, while initData does nothing. The inner adapter inflates
 * item_video_history for each row and binds it through BaseAdapter's bindViewData hook.
 */
package com.fentania.module.mine.activity

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.fentania.module.common.base.BaseActivity
import com.fentania.module.common.base.BaseAdapter
import com.fentania.module.common.entity.mine.VideoInfo
import com.fentania.module.mine.R

class VideoHistoryActivity:BaseActivity() {

    override fun getContentViewId(): Int {
        return R.layout.activity_video_history
    }

    override fun initData() {

    }

    override fun initView() {
        changeStatusWhite(true)
        findViewById<FrameLayout>(R.id.fl_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = "观看历史"
        findViewById<View>(R.id.title_divider).visibility = View.GONE
        findViewById<TextView>(R.id.tv_right).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_right).text = "编辑"
        findViewById<RecyclerView>(R.id.video_list).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val mVideoListAdapter = VideoListAdapter(this)
        // placeholder items
        var temp: MutableList<VideoInfo> = mutableListOf()
        // The range 0..10 is inclusive, so the adapter receives 11 items, each built from four
        // empty strings.
        for( i in 0..10){
            temp.add(VideoInfo("", "", "", ""))
        }
        mVideoListAdapter.setList(temp)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener { }
        // The adapter is attached only after setList has run, so the first layout already sees all
        // 11 items.
        findViewById<RecyclerView>(R.id.video_list).adapter = mVideoListAdapter
    }

    inner class VideoListAdapter(context: Context): BaseAdapter<VideoInfo>(context) {
        override fun getLayoutId(): Int {
            return R.layout.item_video_history
        }

        /**
         * Looks up the row's video_splash view and casts it to a Fresco SimpleDraweeView; the cast
         * throws if that view is any other type.
         */
        override fun bindViewData(baseViewHolder: BaseViewHolder?, t: VideoInfo?, position: Int) {
            val videoSplash = baseViewHolder?.get<View>(R.id.video_splash) as SimpleDraweeView
        }
    }
}
