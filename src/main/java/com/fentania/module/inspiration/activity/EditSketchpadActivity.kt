/*
 * Shows one drawing board's collected pictures in a two-column staggered grid, loaded page by page
 * from the server with pull-to-refresh and load-more, and lets the user add pictures from the
 * album, the camera or site collection. Album and camera pictures are first uploaded one by one;
 * once every upload callback of the batch has come back, the collected URLs are sent with
 * addGather, while site pictures are sent at once. The list the adapter draws is the datas field
 * itself, so local additions go straight into it and are redrawn through the adapter's notify
 * calls. pageNum, picCount, picUrls and list are shared between the listeners, the upload
 * callbacks and the activity results. A popup menu opens the edit and manage screens for the board
 * or deletes it, and deletion and edits are reported back to the caller through setResult.
 */
package com.fentania.module.inspiration.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.flyco.roundview.RoundTextView
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.fentania.module.common.base.BaseActivity
import com.fentania.module.common.entity.BaseEntity
import com.fentania.module.common.entity.BaseObserver
import com.fentania.module.common.entity.UploadBean
import com.fentania.module.common.entity.inspiration.DrawingBoardBean
import com.fentania.module.common.entity.inspiration.GatherBean
import com.fentania.module.common.http.RetrofitFactory
import com.fentania.module.common.http.RxScheduler
import com.fentania.module.common.utils.DensityUtil
import com.fentania.module.common.utils.FileUtils
import com.fentania.module.common.utils.PermissionsUtils
import com.fentania.module.common.utils.SpUtil
import com.fentania.module.common.utils.ToastUtils
import com.fentania.module.common.utils.intToHex
import com.fentania.module.inspiration.R
import com.fentania.module.inspiration.adapter.SketchAdapter
import com.fentania.module.inspiration.db.dao.MyBoardDaoOpe
import com.fentania.module.inspiration.view.DialogUtils

import java.io.File

import com.sum.library_ui.image.AppImageUtils

/**
 * 编辑画板页面
 *
 */
class EditSketchpadActivity : BaseActivity()  {

    /**
     * The board being shown, read from the "rowsBean" extra in initData and replaced after an
     * EDIT_BOARD result; its id goes with every list, add and delete request.
     */
    var rowsBean: DrawingBoardBean.RowsBean? = null
    /**
     * Photo file returned by systemTakePhoto, kept so that the CHOOSE_CAMERA result can find the
     * photo's path and name.
     */
    var chooseFile: File? = null

    private var adapter: SketchAdapter? = null
    /**
     * Counts finished upload callbacks, failed ones included, so a batch ends when it equals
     * list.size.
     */
    var picCount = 0  //上传的文件数量
    /**
     * Only successful uploads add a URL here, so after 3 uploads with one failure the final
     * request carries 2 URLs.
     */
    var picUrls: ArrayList<String> = arrayListOf()  //上传的图片url

    private var datas = ArrayList<GatherBean.RowsBean>()
    /**
     * Holds the current album batch only; it is cleared before each new batch.
     */
    private var uploadDatas = ArrayList<GatherBean.RowsBean>()

    /**
     * 1-based; load-more raises it, refresh and the MANAGE_BOARD/EDIT_SKETCH results reset it to
     * 1, and a failed request lowers it again.
     */
    private var pageNum = 1  //当前页
    private val pageSize = 10  //每页大小

    companion object {
        // 管理画板
        const val MANAGE_BOARD = 1001

        // 获取相册结果
        const val CHOOSE_ALBUM = 0x000000A

        //获取拍照结果
        const val CHOOSE_CAMERA = 1002

        // 编辑草图
        const val EDIT_SKETCH = 1003

        // 站点收藏
        const val SITE_ACQUIT = 1004

        // 编辑画板
        const val EDIT_BOARD = 1005
    }

    /**
     * Index given by the caller, -1 if absent; it is only sent back when the board is deleted from
     * the edit screen.
     */
    private val position by lazy  {
        intent.getIntExtra("position", -1)
    }
    /**
     * Paths of the upload batch in progress; its size is the number of callbacks the batch waits
     * for.
     */
    private var list:List<String> = arrayListOf()

    @RequiresApi(Build.VERSION_CODES.M)
    override fun initView() {
        //修改状态栏颜色
        changeStatusWhite(true)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Raised before the request so getPicList asks for the next page; onFail takes it
                // back if the request fails.
                pageNum += 1
                getPicList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNum = 1
                // Load-more may have been switched off by an earlier short or empty page, so a
                // refresh turns it on again.
                findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(true)
                getPicList()
            }

        })
        findViewById<ImageView>(R.id.iv_add).setOnClickListener {
            chooseGatherWay()
        }
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (scrollY > 0) {
                val dy = scrollY
                // Fades the top title in over the first 45dp of scroll: if 45dp is 135 px, scrollY
                // 67 gives 67 / 135 * 255 ≈ 126.6. The divisor is a Float, so the division is not
                // truncated.
                val fl = (dy / DensityUtil.dp2px(this, 45f).toFloat()) * 255
                findViewById<TextView>(R.id.tv_title_top).visibility = View.VISIBLE
                // Past 45dp the value exceeds 255 and the colour is left at the last value that
                // was set.
                if (fl <= 255) {
                    val alphaStr = intToHex(fl.toInt())
                    // Builds an #AARRGGBB colour with black RGB, padding a one-character alpha to
                    // two, so an alpha of "5" becomes "#05000000".
                    val alphaFinal = "#${if (alphaStr.length == 1) "0${alphaStr}" else alphaStr}000000"
                    findViewById<TextView>(R.id.tv_title_top).setTextColor(Color.parseColor(alphaFinal))
                }
                // The floating add button shows only after 150dp of scroll, while the in-page add
                // button has scrolled away.
                if (scrollY > DensityUtil.dp2px(this, 150f)) {
                    findViewById<ImageView>(R.id.iv_add).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.iv_add).visibility = View.GONE
                }
            } else {
                // At the top the small title is hidden again, leaving only the title in the page
                // content.
                findViewById<TextView>(R.id.tv_title_top).visibility = View.GONE
            }

        }
        findViewById<ImageView>(R.id.iv_more).setOnClickListener {
            val popupWindow = PopupWindow(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
            val contentView =
                LayoutInflater.from(this).inflate(R.layout.custom_attach_popup2, null)
            popupWindow.contentView = contentView
            // The content is measured before showing so that its measuredWidth is known for the
            // horizontal offset below.
            contentView.measure(
                makeDropDownMeasureSpec(popupWindow.width),
                makeDropDownMeasureSpec(popupWindow.height)
            )
            popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            popupWindow.isOutsideTouchable = true
            val measuredWidth = contentView.measuredWidth
            val dp2px = DensityUtil.dp2px(this, 10f)

            // showAsDropDown offsets from the anchor's bottom-left corner, so x = -measuredWidth +
            // 10dp puts the popup's right edge 10dp past the anchor's left edge, and y = -30 px
            // lifts it over the anchor.
            popupWindow.showAsDropDown(
                findViewById(R.id.iv_more),
                -measuredWidth + dp2px,
                -30
            )

            contentView.findViewById<RelativeLayout>(R.id.edit_board)
                .setOnClickListener {
                    //编辑画板
                    startActivityForResult(
                        Intent(
                            this,
                            AddOrUpdateDrawingboardActivity::class.java
                        ).apply {
                            // The whole board is passed; the edited board or a deletion flag comes
                            // back in the EDIT_BOARD branch of onActivityResult.
                            putExtra("board", rowsBean)
                        }, EDIT_BOARD
                    )
                    popupWindow.dismiss()
                }

            contentView.findViewById<RelativeLayout>(R.id.manage_board)
                .setOnClickListener {
                    //管理画板
                    startActivityForResult(
                        Intent(this, ManagementAcquisitionActivity::class.java).apply {
                            // Only the board id is passed; on return the list is reloaded from
                            // page 1.
                            putExtra("id", rowsBean?.id)
                        },
                        MANAGE_BOARD
                    )
                    popupWindow.dismiss()
                }

            contentView.findViewById<RelativeLayout>(R.id.del_board)
                .setOnClickListener {
                    deleteBoard()

                }
        }
        findViewById<RoundTextView>(R.id.rtv_edit_sketchpad_addcollection).setOnClickListener {
            chooseGatherWay()
        }
        findViewById<ImageView>(R.id.iv_edit_sketchpad_back).setOnClickListener {
            finish()
        }
        // Two columns, scrolling vertically, with items of uneven height.
        findViewById<RecyclerView>(R.id.rv_sketch_list).layoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        adapter = SketchAdapter(this)
        // the list shows datas from the start, so pictures added to an empty board appear too
        adapter?.setList(datas)
        findViewById<RecyclerView>(R.id.rv_sketch_list).adapter = adapter
    }

    /**
     * Sends the delete request, disposed on ON_DESTROY through AutoDispose. On success it removes
     * the local board record by id, returns RESULT_OK with isDel = true and closes; a response
     * that is not successful shows nothing.
     */
    fun deleteBoard() {
        RetrofitFactory.getInstance().API().deleteBoard(rowsBean?.id)
            .compose(RxScheduler.Obs_io_main())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : BaseObserver<Void>() {
                override fun onSuccess(t: BaseEntity<Void>?) {
                    if (t!!.isSuccess) {
                        ToastUtils.showShortToast("删除成功！")
                        // The !! throws if the board has no id.
                        MyBoardDaoOpe.getInstance().deleteByKeyData(this@EditSketchpadActivity, rowsBean?.id!!)
                        val intent1 = Intent()
                        intent1.putExtra("isDel",true)
                        setResult(Activity.RESULT_OK,intent1)
                        finish()
                    }
                }

                override fun onFail(throwable: Throwable?) {
                    ToastUtils.showShortToast("删除失败")
                }

            })
    }

    /**
     * Turns a popup size into a measure spec: WRAP_CONTENT becomes UNSPECIFIED so the content
     * takes its natural size, and any other value becomes EXACTLY. The popup here is built with
     * WRAP_CONTENT on both sides, so both calls take the first branch.
     */
    private fun makeDropDownMeasureSpec(measureSpec: Int): Int {
        return when (measureSpec) {
            WindowManager.LayoutParams.WRAP_CONTENT -> View.MeasureSpec.makeMeasureSpec(
                View.MeasureSpec.getSize(measureSpec),
                View.MeasureSpec.UNSPECIFIED
            )
            WindowManager.LayoutParams.MATCH_PARENT -> View.MeasureSpec.makeMeasureSpec(
                View.MeasureSpec.getSize(measureSpec),
                View.MeasureSpec.EXACTLY
            )
            else -> View.MeasureSpec.makeMeasureSpec(
                View.MeasureSpec.getSize(measureSpec),
                View.MeasureSpec.EXACTLY
            )
        }
    }

    /**
     * Opens the collect dialog; way 1 is the album, 2 the camera and 3 site collection. Each route
     * ends in onActivityResult: the album under CHOOSE_ALBUM, the others under their own request
     * codes.
     */
    fun chooseGatherWay() {
        DialogUtils(this).showCollectDialog(true, object : DialogUtils.OnChooseCollectListener {
            override fun select(way: Int) {
                when (way) {
                    1 -> {
                        // The album needs only storage read permission; when it is refused a toast
                        // is shown and nothing opens.
                        PermissionsUtils.getInstance().chekPermissions(
                            this@EditSketchpadActivity,
                            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                            object : PermissionsUtils.IPermissionsResult {
                                override fun passPermissons() {
                                    AppImageUtils.appImageAlbum(this@EditSketchpadActivity, 20)
                                }

                                override fun forbitPermissons() {
                                    ToastUtils.showShortToast("您未授予相应权限，暂时无法使用此功能！")
                                }
                            })
                    }
                    2 -> {
                        // The camera needs storage read and camera permission together.
                        PermissionsUtils.getInstance().chekPermissions(
                            this@EditSketchpadActivity,
                            arrayOf(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA
                            ),
                            object : PermissionsUtils.IPermissionsResult {
                                override fun passPermissons() {
                                    // The file is stored before the camera returns, because the
                                    // CHOOSE_CAMERA branch reads its path and name from this
                                    // field.
                                    chooseFile =
                                        AppImageUtils.systemTakePhoto(
                                            this@EditSketchpadActivity,
                                            CHOOSE_CAMERA
                                        )
                                }

                                override fun forbitPermissons() {
                                    ToastUtils.showShortToast("您未授予相应权限，暂时无法使用此功能！")
                                }
                            })
                    }
                    3 -> {
                        //站点收集
                        val intent = Intent(this@EditSketchpadActivity, SiteAcquisitionActivity::class.java)
                        startActivityForResult(intent, SITE_ACQUIT)
                    }
                }
            }
        })
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_edit_sketchpad
    }

    /**
     * Only the CHOOSE_CAMERA branch checks resultCode; the album, site and edit branches act only
     * when a result intent with the expected extras is present.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            CHOOSE_ALBUM -> {
                //相册返回
                val images = data?.getStringArrayListExtra("images")
                // A cancelled pick has no data, so images is null and nothing changes.
                if (images != null) {
                    list = images.toMutableList()
                    // The batch counters are reset before any upload starts, because every
                    // callback counts towards list.size.
                    uploadDatas.clear()
                    picUrls.clear()
                    picCount = 0
                    for (path in list) {
                        val rowsBean = GatherBean.RowsBean()
                        rowsBean.picPath = path
                        // Inserting at 0 reverses the order: paths [a, b, c] give uploadDatas [c,
                        // b, a].
                        uploadDatas.add(0, rowsBean)
                    }
                    for (rowsBean in uploadDatas) {
                        val substring =
                            rowsBean.picPath.substring(rowsBean.picPath.lastIndexOf("/") + 1)
                        // The file name is the part after the last "/", so "/x/y/p.jpg" gives
                        // "p.jpg". Each callback rewrites its own bean's picPath to the uploaded
                        // URL.
                        uploadPics(rowsBean, rowsBean.picPath, substring)
                    }
                    // The batch goes to the top of the list and shows the local paths until the
                    // uploads replace them.
                    datas.addAll(0, uploadDatas)
                    adapter?.notifyItemRangeInserted(0, list.size)
                }
            }
            MANAGE_BOARD, EDIT_SKETCH -> {
                // After managing the board, the list is reloaded from page 1, with load-more on.
                pageNum = 1
                findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(true)
                getPicList()
            }
            CHOOSE_CAMERA -> {
                //拍照返回
                if (resultCode == Activity.RESULT_OK && chooseFile?.absolutePath != null) {
                    val rowsBean = GatherBean.RowsBean()
                    rowsBean.picPath = chooseFile?.absolutePath
                    // A batch of one, so the first upload callback completes it and triggers
                    // addGather.
                    list = listOf(rowsBean.picPath); picCount = 0; picUrls.clear()
                    // Unlike album pictures, the photo is appended at the end, and it is only
                    // redrawn when addGather succeeds and calls notifyDataSetChanged.
                    datas.add(rowsBean)
                    //上传文件  获取url
                    uploadPics(rowsBean, chooseFile?.absolutePath, chooseFile?.name)
                }
            }
            SITE_ACQUIT ->{
                if (data != null) {
                    // Site pictures are neither uploaded nor counted; their strings are sent to
                    // addGather unchanged.
                    val pics = data.getSerializableExtra("datas") as ArrayList<String>
                    val source = data.getStringExtra("source")

                    for (path in pics){
                        val rowsBean = GatherBean.RowsBean()
                        rowsBean.picPath = path.toString()
                        datas.add(rowsBean)
                    }
                    // Strips the brackets from the list's text, so ["x", "y"] gives "[x, y]" and
                    // then "x, y".
                    val urlString = pics.toString().substring(1,pics.toString().length-1)
                    // The source extra must be present or the !! throws.
                    updateBoards(urlString,source!!)
                }
            }

            EDIT_BOARD ->{
                if (data != null) {
                    val isDel = data.getBooleanExtra("isDel", false)
                    // The board was deleted on the edit screen, so this screen passes isDel and
                    // position back to its own caller and closes.
                    if (isDel) {
                        var intent = Intent()
                        intent.putExtra("isDel", true)
                        intent.putExtra("position"  , position)
                        setResult(Activity.RESULT_OK,intent)
                        finish()
                    } else {
                        // Otherwise the edited board replaces the current one and the three header
                        // texts are refreshed from it.
                        val bean = data.getSerializableExtra("rowsBean") as DrawingBoardBean.RowsBean
                        this.rowsBean = bean
                        findViewById<TextView>(R.id.tv_title).setText(bean.title)
                        findViewById<TextView>(R.id.tv_title_top).setText(bean.title)
                        findViewById<TextView>(R.id.tv_content).setText(bean.description)
                    }
                }
            }
        }
    }

    /**
     * Uploads one file; the callback may arrive on a worker thread, so the toast goes through
     * runOnUiThread. An empty result counts as a failure, and anything else is parsed as
     * UploadBean, whose first file's fullUrl is kept. When the count reaches list.size, the joined
     * URLs are sent with an empty source.
     */
    fun uploadPics(rowsBean: GatherBean.RowsBean, path: String?, fileName: String?) {
        FileUtils.uploadFiles(File(path), fileName, object : FileUtils.Companion.UploadCallback {
            override fun upload(result: String?) {
                picCount = picCount.plus(1)
                if (result == "") {
                    runOnUiThread {
                        ToastUtils.showShortToast("文件上传失败")
                    }
                    Log.i("uploadResult", "failed")
                } else {
                    Log.i("uploadResult", result)

                    val uploadBean: UploadBean = Gson().fromJson(result, UploadBean::class.java)
                    // The same URL goes to the batch list and into the bean shown in the grid, so
                    // the next redraw loads the remote image.
                    picUrls.add(uploadBean.files[0].fullUrl)
                    rowsBean.picPath =uploadBean.files[0].fullUrl
                }
                if (picCount == list.size) { //文件全部上传完成
                    val urlString = picUrls.toString().substring(1,picUrls.toString().length-1)

                    updateBoards(urlString,"")
                }
            }
        })
    }

    /**
     * Posts the URLs to the board through addGather with type "ins" and the board id; on success
     * the whole adapter is redrawn, because picPath values changed in place.
     */
    private fun updateBoards( picUrls: String,source :String){
        RetrofitFactory.getInstance().API()
            .addGather("ins", rowsBean?.id, picUrls, "", source)
            .compose(RxScheduler.Obs_io_main())
            .subscribe(object : BaseObserver<Any?>() {
                override fun onSuccess(t: BaseEntity<Any?>?) {
                    if (t!!.isSuccess) {
                        adapter?.apply {
                            notifyDataSetChanged()
                        }
                    }
                }

                override fun onFail(throwable: Throwable?) {
                    Log.i("error",throwable?.message)
                }

            })
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // The grant results go to the base class and also to PermissionsUtils, which handles the
        // requests started in chooseGatherWay.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionsUtils.getInstance()
            .onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    override fun initData() {
        if (intent != null) {
            // The extra may be absent, and then rowsBean stays null and the requests below send a
            // null board id.
            rowsBean = intent.getSerializableExtra("rowsBean") as DrawingBoardBean.RowsBean?
            findViewById<TextView>(R.id.tv_title).setText(rowsBean?.title)
            findViewById<TextView>(R.id.tv_title_top).setText(rowsBean?.title)
            findViewById<TextView>(R.id.tv_content).setText(rowsBean?.description)

            getPicList()
        }
    }

    private fun getPicList() {
        // The user id is read from shared preferences; toLong throws if the stored value is empty
        // or not a number.
        val userId = SpUtil.getStringSF(this, "userId").toLong()
        RetrofitFactory.getInstance().API()
            .myBoardList("ins", pageNum, pageSize, rowsBean?.id, userId)
            .compose(RxScheduler.Obs_io_main())
            .subscribe(object : BaseObserver<GatherBean>() {
                override fun onSuccess(gatherBean: BaseEntity<GatherBean>?) {
                    if (gatherBean!!.isSuccess) {
                        // A total of 0 is handled as an empty board.
                        if (gatherBean.data.total > 0
                        ) {
                            val records = gatherBean.data.rows
                            // Page 1 replaces the list, which covers both first load and
                            // pull-to-refresh. Later pages are appended to datas, the adapter's
                            // own list.
                            if (pageNum == 1) {
                                datas.clear()
                                datas.addAll(records)
                                adapter?.setList(datas)
                            } else {
                                adapter?.addDatas(records)
                            }
                            findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                                .finishRefresh()
                            // A page shorter than pageSize is the last one: 7 rows out of 10
                            // switches load-more off, while exactly 10 leaves it on.
                            if (records.size < pageSize) {
                                //数据少于一页，没有更多请求
                                findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                                    .setEnableLoadMore(false)
                            }
                            findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                                .finishLoadMore()
                            findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                                .finishRefresh()
                            // Redraws everything after either a replace or an append, so rows from
                            // both branches appear.
                            adapter?.apply {
                                notifyDataSetChanged()
                            }
                        } else {
                            // No rows at all: paging stops, both indicators close and the old
                            // pictures are removed.
                            findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                                .setEnableLoadMore(false)
                            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                            // the board has become empty: the old pictures go too
                            datas.clear()
                            adapter?.notifyDataSetChanged()

                            showEmptyView()
                        }
                    }
                }

                override fun onFail(throwable: Throwable?) {
                    // a failed page is asked for again by the next load-more
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                    // Page 1 is never lowered, so a failed refresh retries from 1.
                    if (pageNum > 1) pageNum -= 1
                    Log.i("error", throwable?.message ?: "")
                }

            })
    }

    private fun showEmptyView() {
    }

}
