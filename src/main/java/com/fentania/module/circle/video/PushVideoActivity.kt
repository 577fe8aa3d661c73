/*
 * Lets the user pick one local video, preview it, attach up to three tags and an optional circle,
 * then publish it in two stages. Tapping the right-hand button uploads the file through
 * VideoFileUtils, parses the returned JSON into a VideoUpLoadBean, and posts the article through
 * VideoApi. The tags list is shared between the flow-layout adapter, the delete handler, the
 * AddTagsActivity result and getTagNames. It keeps a placeholder TagBean with id 0 at its end
 * whenever there is room for another tag. A blocking loading popup spans both stages and is
 * dismissed on every failure or completion branch.
 */
package com.fentania.module.circle.video

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.dueeeke.videoplayer.player.IjkVideoView
import com.dueeeke.videoplayer.player.VideoViewManager
import com.flyco.roundview.RoundTextView
import com.google.gson.Gson
import com.lcw.library.imagepicker.ImagePicker
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView
import com.fentania.module.circle.R
import com.fentania.module.circle.activity.CircleListActivity
import com.fentania.module.circle.model.bean.VideoUpLoadBean
import com.fentania.module.circle.video.adapter.GlideLoader
import com.fentania.module.circle.video.api.VideoApi
import com.fentania.module.common.base.BaseActivity
import com.fentania.module.common.entity.BaseEntity
import com.fentania.module.common.entity.BaseObserver
import com.fentania.module.common.entity.circle.CircleBean
import com.fentania.module.common.entity.circle.TagBean
import com.fentania.module.common.http.RxScheduler
import com.fentania.module.common.utils.SpUtil
import com.fentania.module.common.utils.ToastUtils
import com.fentania.module.common.utils.VideoFileUtils
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import java.io.File

class PushVideoActivity : BaseActivity() {
    /**
     * Paths returned by the picker; only index 0 is used, because the picker is limited to one
     * item.
     */
    private var imagePaths: ArrayList<String>? = null
    private var isInitial = false
    /**
     * Placeholder entry with id 0. Its chip opens AddTagsActivity, it has no delete icon, and
     * getTagNames skips it.
     */
    lateinit var emptyTag: TagBean
    var loadingPopup: LoadingPopupView? = null
    var tags = ArrayList<TagBean>()
    private var circle: CircleBean? = null
    private lateinit var tagAdapter: TagAdapter<TagBean>
    override fun getContentViewId(): Int {
        return R.layout.activity_push_video
    }

    override fun initView() {
        changeStatusWhite(true)
        findViewById<FrameLayout>(R.id.fl_back).setOnClickListener { finish() }
        // 选择视频
        findViewById<FrameLayout>(R.id.open_video).setOnClickListener {
            openVideoSelectRadioMethod()
        }
        findViewById<RoundTextView>(R.id.tv_right).setOnClickListener {
            // Publishing needs a selected video; without one, no popup or upload is started.
            if (imagePaths == null || imagePaths!!.size == 0) {
                ToastUtils.showShortToast("请选择视频！！！")
                return@setOnClickListener
            }
            // The popup cannot be closed by touching outside or pressing back, so it stays up
            // until uploadVideo or pushVideo dismisses it.
            loadingPopup = XPopup.Builder(this).dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asLoading("视频上传中...")
            loadingPopup?.show()
            val videoPath = imagePaths!![0]
            val videoName = getFileName(imagePaths!![0])
            // 上传视频
            uploadVideo(videoPath, videoName)
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
        emptyTag = TagBean(0, "#点击添加标签#")
        tags.add(emptyTag)
        tagAdapter = object : TagAdapter<TagBean>(tags) {
            override fun getView(
                parent: FlowLayout?,
                position: Int,
                tagBean: TagBean?
            ): View {
                val root = LayoutInflater.from(this@PushVideoActivity)
                    .inflate(R.layout.item_video_tag, null)
                root.findViewById<TextView>(R.id.tv_tag).text = tagBean?.name
                root.findViewById<TextView>(R.id.tv_tag).setOnClickListener {
                    // Only the placeholder chip opens the editor. It is sent a copy of the current
                    // list, so the screen's list changes only when ADD_TAGS results arrive.
                    if (tagBean != null && tagBean.id == 0L) {
                        val intent = Intent(this@PushVideoActivity, AddTagsActivity::class.java)
                        val tagCopyList = ArrayList<TagBean>().apply { addAll(tags) }
                        intent.putExtra("tags", tagCopyList)
                        startActivityForResult(intent, ADD_TAGS)
                    }
                }
                if (tagBean != null && tagBean.id == 0L) {
                    root.findViewById<ImageView>(R.id.iv_delete).visibility = View.GONE
                } else {
                    root.findViewById<ImageView>(R.id.iv_delete).visibility = View.VISIBLE
                    root.findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
                        // 如果三个满了，删除以后再加空的
                        if (tags.size == 3 && tags[tags.size - 1].id != 0L) {
                            tags.removeAt(position)
                            tags.add(emptyTag)
                        } else {
                            tags.removeAt(position)
                        }
                        notifyDataChanged()
                    }
                }
                return root
            }
        }
        val tagFlowLayout = findViewById<TagFlowLayout>(R.id.tf_tags)
        tagFlowLayout.adapter = tagAdapter
        // 选择圈子
        findViewById<RelativeLayout>(R.id.rl_circle_info).setOnClickListener {
            startActivityForResult(Intent(this, CircleListActivity::class.java), CHOOSE_CIRCLE)
        }
    }

    override fun initData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the preview player and the shared player manager when the screen goes away.
        findViewById<IjkVideoView>(R.id.mp_video).release()
        VideoViewManager.instance().releaseVideoPlayer()
    }

    override fun onPause() {
        super.onPause()
        // The preview pauses and resumes with the activity.
        findViewById<IjkVideoView>(R.id.mp_video).pause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<IjkVideoView>(R.id.mp_video).resume()
    }

    /**
     * 视频选择器
     */
    private fun openVideoSelectRadioMethod() {
        // 本实例采用的大神的开源图片选择库
        ImagePicker.getInstance()
            .setTitle("标题") //设置标题
            .showCamera(true) //设置是否显示拍照按钮
            .showImage(false) //设置是否展示图片
            .showVideo(true) //设置是否展示视频
            .setSingleType(true) //设置图片视频不能同时选择
            .setMaxCount(1) //设置最大选择数目
            .setImageLoader(GlideLoader()) //设置图片加载器
            .start(this, REQUEST_SELECT_IMAGES_CODE)
    }

    /**
     * 上传视频
     */
    private fun uploadVideo(path: String, fileName: String) {
        // The callback's result is handled on the UI thread. An empty string means the upload
        // failed and ends the flow there. Any other value is parsed as JSON and passed on to the
        // publish step, while the popup stays visible.
        VideoFileUtils.uploadFiles(File(path), fileName, object : VideoFileUtils.Companion.UploadCallback {
            override fun upload(result: String?) {
                // 切换主线程
                runOnUiThread(Runnable {
                    if (result == "") {
                        loadingPopup?.dismiss()
                        ToastUtils.showShortToast("文件上传失败")
                        Log.i("uploadResult", "failed")
                    } else {
                        val videoUpLoadBean = Gson().fromJson(result, VideoUpLoadBean::class.java)
                        pushVideo(videoUpLoadBean)
                    }
                })
            }
        })
    }

    /**
     * 发布视频
     */
    fun pushVideo(bean: VideoUpLoadBean) {
        // The author id comes from the stored "userId" string, converted to Long.
        val userId = SpUtil.getStringSF(this, "userId").toLong()
        val params = HashMap<String, Any>()
        params["belongAppAccountId"] = "1"
        params["articleType"] = 4
        params["authorUserId"] = userId
        // 标题
        params["title"] = findViewById<EditText>(R.id.ed_title).text.toString()
        // All media fields come from the first uploaded file entry.
        params["videoPath"] = bean.files[0].fullUrl
        params["thumbnails"] = bean.files[0].fullThumbnailUrl
        params["status"] = "N"
        params["duration"] = bean.files[0].duration
        params["fileSize"] = bean.files[0].size
        // A size above 1 means at least one real tag exists. [#] alone has size 1, and [A,#] has
        // size 2.
        if (tags.size > 1) {
            params["tagNames"] = getTagNames()
        }
        // The group id is sent only if a circle was picked through CHOOSE_CIRCLE.
        circle?.let { params["groupId"] = it.id }
        VideoApi.pushVideo(params)
            .compose(RxScheduler.Obs_io_main())
            .subscribe(object : BaseObserver<Void>() {
                override fun onSuccess(t: BaseEntity<Void>?) {
                    loadingPopup?.dismiss()
                    // The popup is dismissed before the response is checked. Only a successful
                    // response returns RESULT_OK and closes the screen. A failed one leaves the
                    // form open for another attempt.
                    if (t!!.isSuccess) {
                        ToastUtils.showShortToast("视频发布成功")
                        setResult(Activity.RESULT_OK)
                        finish()
                    } else {
                        ToastUtils.showShortToast("视频发布失败")
                    }
                }

                override fun onFail(throwable: Throwable?) {
                    loadingPopup?.dismiss()
                    ToastUtils.showShortToast("视频发布失败")
                }
            })
    }

    /**
     * 获取标签名
     */
    private fun getTagNames(): String {
        // Joins the non-placeholder tag names with commas and then drops the trailing comma. For
        // example, [A,B,#] gives "A,B," and then "A,B". Callers only reach this when tags.size >
        // 1.
        val sb = StringBuilder()
        for (tag in tags) {
            if (tag.id != 0L) {
                sb.append(tag.name + ",")
            }
        }
        // 去掉最后一个逗号
        return sb.substring(0, sb.length - 1)
    }

    /**
     * 路径获取文件名
     */
    private fun getFileName(pathName: String): String {
        // Returns the text after the last slash, so "/sdcard/DCIM/a.mp4" gives "a.mp4". A path
        // with no slash gives "".
        val slash = pathName.lastIndexOf("/")
        return if (slash != -1) {
            pathName.substring(slash + 1)
        } else {
            ""
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are routed by request code. Each branch acts only when result data is present.
        when (requestCode) {
            REQUEST_SELECT_IMAGES_CODE -> {
                // 视频选择
                if (data != null) {
                    imagePaths = data.getStringArrayListExtra("selectItems")
                    val ijkVideoView = findViewById<IjkVideoView>(R.id.mp_video)
                    ijkVideoView.visibility = View.VISIBLE
                    // The player is released before the new file URL is set, so picking a
                    // different video restarts the preview with that file.
                    findViewById<IjkVideoView>(R.id.mp_video).release()
                    findViewById<IjkVideoView>(R.id.mp_video)
                        .setUrl("file://" + imagePaths?.get(0))
                    findViewById<IjkVideoView>(R.id.mp_video).start()
                    isInitial = true
                }
            }
            ADD_TAGS -> {
                // 添加标签
                if (data != null) {
                    // The returned list replaces the current tags. The placeholder is added back
                    // only when fewer than three tags came back, which keeps the "add" chip hidden
                    // once three are chosen.
                    val newTags = data.getSerializableExtra("tags") as ArrayList<TagBean>
                    tags.clear()
                    tags.addAll(newTags)
                    if (newTags.size < 3) {
                        tags.add(emptyTag)
                    }
                    tagAdapter.notifyDataChanged()
                }
            }
            CHOOSE_CIRCLE -> {
                // 选择圈子
                (data?.getSerializableExtra("circleBean") as? CircleBean)?.let {
                    circle = it
                    findViewById<TextView>(R.id.tv_circle_name).text = it.name
                }
            }
        }
    }

    companion object {
        /**
         * Request codes used to tell the picker, tag editor and circle list results apart in
         * onActivityResult.
         */
        const val REQUEST_SELECT_IMAGES_CODE = 1008
        const val ADD_TAGS = 1009
        const val CHOOSE_CIRCLE = 1010
    }
}
