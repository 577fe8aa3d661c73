/*
 * Plays a vertically paged feed of videos with one shared IjkVideoView, which is moved into the
 * container of whichever page is showing. lazyLoad fetches a page of videos from VideoApi into
 * urlList, and the adapter displays that same list. The ViewPagerLayoutManager callbacks then
 * start, switch or release playback as pages change. Lifecycle and visibility overrides pause,
 * resume or release that single player. Adapter click callbacks open a comment popup or the
 * publish screen, and an OK result from that screen shows a toast.
 */
package com.fentania.module.circle.video.fragment

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewParent
import android.widget.FrameLayout
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dueeeke.videoplayer.player.IjkVideoView
import com.dueeeke.videoplayer.player.PlayerConfig
import com.jaeger.library.StatusBarUtil
import com.lxj.xpopup.XPopup
import com.fentania.module.circle.R
import com.fentania.module.circle.video.PushVideoActivity
import com.fentania.module.circle.video.adapter.ListVideoAdapter
import com.fentania.module.circle.video.adapter.VideoViewHolder
import com.fentania.module.circle.video.api.VideoApi
import com.fentania.module.circle.video.controller.VideoController
import com.fentania.module.common.base.LazyloadFragment
import com.fentania.module.common.entity.BaseEntity
import com.fentania.module.common.entity.BaseObserver
import com.fentania.module.common.entity.circle.ListBean
import com.fentania.module.common.entity.circle.VideoBean
import com.fentania.module.common.http.RxScheduler
import com.fentania.module.common.utils.OnViewPagerListener
import com.fentania.module.common.utils.ToastUtils
import com.fentania.module.common.utils.ViewPagerLayoutManager
import com.fentania.module.common.widget.CommentPopup
import java.util.ArrayList

class FindFragment : LazyloadFragment() {

    /**
     * Built on first use in init. Looping and progress saving apply to every video the shared
     * player plays.
     */
    private val playerConfig: PlayerConfig by lazy {
        PlayerConfig.Builder()
            .usingSurfaceView() // 启用SurfaceView显示视频，不调用默认使用TextureView
            .savingProgress() // 保存播放进度
            .disableAudioFocus() // 关闭AudioFocus监听
            .setLooping() // 循环播放当前正在播放的视频
            .addToPlayerManager() // 将当前IjkPlayer加入到IjkVideoViewManager
            .build()
    }

    private var mIjkVideoView: IjkVideoView? = null
    private var videoController: VideoController? = null
    /**
     * Becomes true only in lazyLoad, so setUserVisibleHint leaves the player alone until data has
     * been requested.
     */
    private var isLoaded = false
    protected override fun lazyLoad() {
        isLoaded = true
        requestData()
    }

    private var videoAdapter: ListVideoAdapter? = null
    /**
     * Index of the page now playing. It is -1 until onInitComplete sets it to 0, and
     * onPageSelected compares against it to avoid restarting the same page.
     */
    private var mCurrentPosition = -1
    private var urlList: MutableList<VideoBean> = ArrayList()

    /**
     * Sent as the page number and never changed here, so every request asks for page 1.
     */
    private var pageIndex : Int = 1

    override fun init() {
        StatusBarUtil.setTranslucentForImageViewInFragment(activity, 0, null)

        // Everything inside runs only when a context exists. Otherwise the player, controller and
        // adapter stay null, and the later safe calls on them do nothing.
        context?.let {
            val layoutManager = ViewPagerLayoutManager(context, OrientationHelper.VERTICAL)
            rootView.findViewById<RecyclerView>(R.id.video_list).setLayoutManager(layoutManager)
            mIjkVideoView = IjkVideoView(it)
            mIjkVideoView!!.setPlayerConfig(playerConfig)
            videoController = VideoController(it)
            mIjkVideoView!!.setVideoController(videoController!!)
            layoutManager.setOnViewPagerListener(object : OnViewPagerListener {
                override  fun onInitComplete() {
                    startPlay(0)
                    mCurrentPosition = 0
                }

                // Releases the player only when the page leaving is the one playing, so pages
                // scrolled past without playing do not stop it.
                override  fun onPageRelease(isNext: Boolean, position: Int) {
                    if (mCurrentPosition == position) {
                        mIjkVideoView?.release()
                    }
                }

                override  fun onPageSelected(position: Int, isBottom: Boolean) {
                    // Reselecting the current page keeps its video running instead of restarting
                    // it.
                    if (mCurrentPosition == position) return
                    startPlay(position)
                    mCurrentPosition = position
                }
            })
            // The adapter holds this same list object, so the clear and addAll in requestData
            // change what it shows.
            urlList = ArrayList()
            videoAdapter = ListVideoAdapter(urlList)
            rootView.findViewById<RecyclerView>(R.id.video_list).setAdapter(videoAdapter)
            addListener()
        }

    }

    private fun startPlay(position: Int) {
        // The container is taken from child 0 of the RecyclerView, not from position; position
        // only picks the data from urlList.
        val itemView : View = rootView.findViewById<RecyclerView>(R.id.video_list).getChildAt(0)
        val mPlayerContainer = itemView.findViewById<FrameLayout>(R.id.container)
        val videoBean = urlList[position]
        if(videoBean != null){
            val list = videoBean.thumbnails
            // The first thumbnail is loaded into the controller's thumb with a white placeholder.
            // With no thumbnails, the thumb is left as it was.
            if(list != null && list.isNotEmpty()){
                Glide.with(this)
                    .load(list.get(0))
                    .placeholder(android.R.color.white)
                    .into(videoController!!.thumb)
            }
        }
        // A view can have only one parent, so the shared player is removed from the previous
        // page's FrameLayout before it is added to the new one.
        val parent: ViewParent? = mIjkVideoView?.getParent()
        if (parent is FrameLayout) {
            parent.removeView(mIjkVideoView)
        }
        mPlayerContainer!!.addView(mIjkVideoView)
        mIjkVideoView?.setUrl(urlList[position].videoPath)
        mIjkVideoView?.setScreenScale(5)
        //开始播放视频
        mIjkVideoView?.start()
    }

    private fun addListener() {
        videoAdapter?.setClickListener(object : ListVideoAdapter.VideoClickListener {
            override  fun onClickComment(externalSourceId: Long) {
                context?.let {
                    XPopup.Builder(it)
                        .moveUpToKeyboard(false)
                        .asCustom(CommentPopup(it,externalSourceId))
                        .show();
                }
            }

            override fun onOpenVideo() {
                // The result arrives in onActivityResult under OPEN_TAG.
                startActivityForResult(Intent(context,PushVideoActivity::class.java), OPEN_TAG)
            }

            override fun onChooseVideo(
                videoBean: VideoBean?,
                videoViewHolder: VideoViewHolder?
            ) {
                chooseItem = videoViewHolder
            }

        })
    }

    private var chooseItem : VideoViewHolder? = null

    override fun setContentView(): Int {
        return R.layout.fragment_find
    }

    override fun onDestroy() {
        super.onDestroy()
        mIjkVideoView?.release()
    }

    override fun onPause() {
        super.onPause()
        mIjkVideoView?.pause()
    }

    override fun onResume() {
        super.onResume()
        // A page hidden in the pager stays paused until it is shown again.
        if (userVisibleHint) mIjkVideoView?.resume()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Hints are ignored until lazyLoad has run. After that, hiding the page pauses the player
        // and showing it calls start.
        if(isLoaded){
            if(!isVisibleToUser){
                mIjkVideoView?.pause()
            }else{
                mIjkVideoView?.start()
            }
        }
    }

    /**
     * 请求视频[页面初始化]
     */
    private fun requestData(){
        VideoApi.getVideoList(pageIndex,10,"","","")
            .compose(RxScheduler.Obs_io_main())
            .subscribe(object : BaseObserver<ListBean<VideoBean>>(){
                override fun onSuccess(t: BaseEntity<ListBean<VideoBean>>?) {
                    // A failed response, or a call to onFail, does nothing. A total of zero shows
                    // a no-data toast and leaves urlList unchanged.
                    if(t!=null && t.isSuccess){
                        if(t.data.total>0){
                            // With pageIndex at 1 the old items are cleared first, so loading
                            // again replaces the list rather than duplicating it.
                            if(pageIndex==1){
                                urlList.clear()
                            }
                            urlList.addAll(t.data.rows)
                            videoAdapter ?.setNewData(urlList)
                        }else{
                            ToastUtils.showShortToast("暂无数据")
                        }

                    }
                }

                override fun onFail(throwable: Throwable?) {

                }

            })
    }

    private val OPEN_TAG=10000

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCode){
            OPEN_TAG->{
                // Any other result code, such as a cancel, shows nothing.
                if(resultCode==Activity.RESULT_OK){
                    ToastUtils.showShortToast("视频发布成功！")
                }
            }
        }
    }


}
