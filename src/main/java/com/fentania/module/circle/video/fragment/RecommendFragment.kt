/*
 * Shows a paged, pull-to-refresh list of recommended videos, each row an inline player with author
 * details and a follow button. Loading starts in lazyLoad, and the refresh and load-more callbacks
 * set up in init change pageIndex before calling getRecommendData, whose observer merges the
 * returned rows into videoBeans and passes that list to the adapter. pageIndex, videoBeans and
 * selectPos are shared by the request callbacks, the listeners and onActivityResult. The adapter
 * only exists once init has run, so until then rows are still stored but setList is skipped by the
 * safe call. Tapping a row records its position and opens the detail screen, and the result for
 * that request code replaces the stored entry.
 */
package com.fentania.module.circle.video.fragment

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dueeeke.videocontroller.StandardVideoController
import com.dueeeke.videoplayer.player.IjkVideoView
import com.makeramen.roundedimageview.RoundedImageView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.fentania.module.circle.R
import com.fentania.module.circle.video.VideoDetailActivity
import com.fentania.module.common.base.BaseAdapter
import com.fentania.module.common.base.LazyloadFragment
import com.fentania.module.common.entity.BaseEntity
import com.fentania.module.common.entity.BaseObserver
import com.fentania.module.common.entity.circle.ListBean
import com.fentania.module.common.entity.circle.VideoBean
import com.fentania.module.common.entity.inspiration.ConcernBean
import com.fentania.module.common.http.RetrofitFactory
import com.fentania.module.common.http.RxScheduler
import com.fentania.module.common.utils.SpUtil

class RecommendFragment : LazyloadFragment() {

    companion object {
        /**
         * Request code for the detail screen; onActivityResult acts only on results carrying this
         * code.
         */
        const val VIDEO_DETAIL = 1011
    }

    private var recommendAdapter: RecommendAdapter? = null
    /**
     * One-based page to request next; refresh sets it to 1, load more adds one, and a failed
     * request takes one back off.
     */
    private var pageIndex = 1
    /**
     * Rows asked for per page, and also the threshold for the end of data: any page shorter than
     * this turns load more off.
     */
    private val pageSize = 8
    /**
     * Every row loaded so far across pages; the adapter is given this list and onActivityResult
     * indexes into it.
     */
    private var videoBeans = ArrayList<VideoBean>()
    /**
     * Position of the row last opened, or -1 if none; onActivityResult ignores results while it is
     * negative.
     */
    private var selectPos = -1

    override fun lazyLoad() {
        getRecommendData()
    }

    private fun getRecommendData() {
        // Query built fresh on each call from the current pageIndex; the other entries are fixed
        // filters.
        val map = HashMap<String, Any>()
        map["accountId"] = "1"
        map["pageIndex"] = pageIndex
        map["pageSize"] = pageSize
        map["articleType"] = 4
        map["status"] = "Y"
        map["recommend"] = true
        map["videoType"] = "S"
        // The response is delivered on the main thread, and the subscription is disposed at
        // ON_DESTROY so these callbacks do not touch views after the fragment is destroyed.
        RetrofitFactory.getInstance().API().getVideoList(map).compose(RxScheduler.Obs_io_main())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : BaseObserver<ListBean<VideoBean>>() {
                override fun onSuccess(t: BaseEntity<ListBean<VideoBean>>?) {
                    // Both indicators are finished whichever gesture started the request, so the
                    // one showing always stops.
                    rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                    rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                    if (t?.isSuccess!!){
                        // For example, if page 3 returns 5 rows, which is fewer than 8, load more
                        // is disabled until a refresh turns it back on. A final page of exactly 8
                        // leaves it enabled, and the next, empty page then disables it.
                        if (t.data.rows.size < pageSize){
                            rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
                        }
                        // The first page replaces the stored rows; later pages are appended.
                        if (pageIndex == 1){
                            videoBeans.clear()
                        }
                        videoBeans.addAll(t.data.rows)
                        recommendAdapter?.setList(videoBeans)
                    }
                }

                override fun onFail(throwable: Throwable?) {
                    rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                    rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                    // Undoes the increment from onLoadMore so the next attempt asks for the same
                    // page; page 1 is never lowered.
                    if (pageIndex > 1) pageIndex-=1
                    Log.e("error",throwable?.message ?: "")
                }

            })

    }

    override fun init() {
        rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshLoadMoreListener(object :OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Pages are numbered from 1, and the index is advanced before the request so it
                // asks for the next page; a failed request puts it back.
                pageIndex+=1
                getRecommendData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex = 1
                // Load more is turned back on because the previous last page may have disabled it.
                rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(true)
                getRecommendData()
            }

        })
        // Results that arrived before this line were stored in videoBeans but not shown.
        recommendAdapter = RecommendAdapter()
        rootView.findViewById<RecyclerView>(R.id.rv_recommend_list).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rootView.findViewById<RecyclerView>(R.id.rv_recommend_list).adapter = recommendAdapter

    }

    override fun setContentView(): Int {
        return R.layout.fragment_recommend
    }

    // Replaces the item that was opened in the detail screen with the returned one
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == VIDEO_DETAIL && resultCode == Activity.RESULT_OK && selectPos >= 0) {
            // Returns without changes if the extra is missing or is not a VideoBean.
            val bean = data?.getSerializableExtra("videoBean") as? VideoBean ?: return
            videoBeans[selectPos] = bean
            recommendAdapter?.notifyItemChanged(selectPos)
        }
    }

    inner class RecommendAdapter : BaseAdapter<VideoBean>(context) {
        override fun getLayoutId(): Int {
            return R.layout.item_recommend
        }

        override fun bindViewData(
            baseViewHolder: BaseViewHolder?,
            t: VideoBean?,
            position: Int
        ) {

            // Each bind gives the row's player a new controller and the row's URL; the thumbnail
            // is the first entry of thumbnails.
            val videoView = baseViewHolder?.get<View>(R.id.iv_recommend_video) as IjkVideoView
            val controller = StandardVideoController(context!!)
            Glide.with(context!!).load(t?.thumbnails?.get(0)).into(controller.thumb)
            videoView.setVideoController(controller)
            videoView.setUrl(t?.videoPath)
            Glide.with(context!!).load(t?.belongUser?.avatarUrl)
                .into(baseViewHolder.itemView.findViewById<RoundedImageView>(R.id.iv_header))
            baseViewHolder.setText(R.id.rv_video_title, t?.title)
            // Built as a string template, so a missing nickname or tag list appears as the text
            // null.
            baseViewHolder.setText(R.id.tv_user_info,"${t?.belongUser?.nickName}/ #${t?.tagNames}")
            // The label is chosen from the bean's focused flag on every bind.
            baseViewHolder.setText(R.id.tv_concern_status, if (t?.focused == true) "已关注" else "关注")
            baseViewHolder.get<View>(R.id.tv_concern_status).setOnClickListener {
                // Follows the row's author, as the other follow buttons do
                RetrofitFactory.getInstance().API().addFocusUser(SpUtil.getStringSF(context, "userId").toLong(), t!!.belongUser.id)
                    .compose(RxScheduler.Obs_io_main())
                    .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this@RecommendFragment, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(object : BaseObserver<ConcernBean?>() {
                        override fun onSuccess(b: BaseEntity<ConcernBean?>?) {
                            if (b?.isSuccess == true) {
                                // Setting the flag on the bean keeps the followed label when this
                                // row is bound again; the next line updates the row already on
                                // screen.
                                t.focused = true
                                baseViewHolder.setText(R.id.tv_concern_status, "已关注")
                            }
                        }

                        override fun onFail(throwable: Throwable?) {
                            Log.e("error", throwable?.message ?: "")
                        }
                    })
            }
            baseViewHolder.itemView.setOnClickListener {
                // The position is the one captured when this row was bound.
                selectPos = position
                startActivityForResult(Intent(context,VideoDetailActivity::class.java), VIDEO_DETAIL)
            }
        }

    }
}
