/*
 * Shows one collected picture, looked up by the id extra, together with its uploader, the board it
 * belongs to, its like state, whether the user follows the author, a horizontal row of recommended
 * boards and a paged two-column grid of recommended pictures. initView wires the listeners and
 * popups, and initData starts the detail request and both recommendation requests; every request
 * goes through RetrofitFactory, is composed with RxScheduler.Obs_io_main and ends in a
 * BaseObserver callback. Response callbacks write shared fields such as detail, rowsBean, isLiked,
 * authorId and the page counters, and later clicks read them, so most actions depend on getData
 * having succeeded first. Comments load in pages of five into GatherCommentPopup. Collecting the
 * picture uses the local board table, then the server's board list, or a board created in another
 * screen and returned through onActivityResult; leaving hands isLiked back to the caller.
 */
package com.fentania.module.inspiration.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.flyco.roundview.RoundTextView
import com.lxj.xpopup.XPopup
import com.makeramen.roundedimageview.RoundedImageView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.fentania.module.common.base.BaseActivity
import com.fentania.module.common.entity.BaseEntity
import com.fentania.module.common.entity.BaseObserver
import com.fentania.module.common.entity.circle.CommentBean
import com.fentania.module.common.entity.circle.RowData
import com.fentania.module.common.entity.db.MyBoard
import com.fentania.module.common.entity.inspiration.ConcernBean
import com.fentania.module.common.entity.inspiration.DrawingBoardBean
import com.fentania.module.common.entity.inspiration.GatherBean
import com.fentania.module.common.entity.inspiration.GatherDetail
import com.fentania.module.common.entity.inspiration.LikePicBean
import com.fentania.module.common.http.RetrofitFactory
import com.fentania.module.common.http.RxScheduler
import com.fentania.module.common.utils.DialogUi
import com.fentania.module.common.utils.SpUtil
import com.fentania.module.common.utils.ToastUtils
import com.fentania.module.common.widget.CustomEditTextBottomPopup
import com.fentania.module.inspiration.R
import com.fentania.module.inspiration.adapter.DrawingBoardAdapter
import com.fentania.module.inspiration.adapter.GatherAdapter
import com.fentania.module.inspiration.db.dao.MyBoardDaoOpe
import com.fentania.module.inspiration.view.GatherCommentPopup

/**
 * Screen for one collected picture; the layout and lifecycle hooks come from BaseActivity through
 * getContentViewId, initView and initData.
 */
class InspirationDetailsActivity : BaseActivity() {

    /**
     * Picture id from the launching intent, 0 when the extra is missing; it is sent as the picture
     * id in the detail, comment, like and recommendation requests.
     */
    val id: Long by lazy { intent.getLongExtra("id", 0) }
    val myBoardDaoOpe: MyBoardDaoOpe by lazy {
        MyBoardDaoOpe.getInstance()
    }
    /**
     * Uploader's user id, copied from detail.userId in getData before the follow lookup; the
     * follow and unfollow listeners read this field when tapped, not when they are set.
     */
    internal var authorId: Long? = null

    /**
     * Request codes for startActivityForResult; onActivityResult branches on them.
     */
    companion object {
        const val ADD_DRAWBOARD = 0x3F2
        const val EDIT_GATHER = 0x3F3
    }


    private var gatherAdapter: GatherAdapter? = null
    /**
     * Null until getData succeeds; saveGather and addGatherToNewBoard read picPath and source from
     * it with safe calls, so before then those arguments are null.
     */
    internal var detail: GatherDetail? = null
    /**
     * Set from detail.liked in getData and then changed only by successful like or unlike
     * responses; the back paths return it as the "isLike" extra.
     */
    internal var isLiked = false
    private var inspirationDetailsAdapter: DrawingBoardAdapter? = null
    /**
     * commentPopup takes top-level comments and replyCommentPopup takes replies; both are created
     * in initView, and each open replaces the popup's listener.
     */
    internal var commentPopup: CustomEditTextBottomPopup? = null
    internal var replyCommentPopup: CustomEditTextBottomPopup? = null
    internal val textCommentPopup: CustomEditTextBottomPopup by lazy {
        CustomEditTextBottomPopup(this)
    }
    private var gatherCommentPopup: GatherCommentPopup? = null
    /**
     * Comment being replied to and its index, both stored by the popup's clickComment callback.
     */
    internal var rowData: RowData? = null
    internal var position = -1
    /**
     * Parsed from the stored "userId" string in initView; toLong throws if that string is not a
     * number. Several methods re-read and parse the stored value into a local instead.
     */
    internal var userId: Long = 0
    internal lateinit var rowsBean: GatherBean.RowsBean
    val dialogUi:DialogUi by lazy { DialogUi(this) }
    /**
     * pageIndex is 1-based and shared by both recommendation requests. pageCommentIndex pages the
     * comment list in steps of pageCommentSize (5), and the recommendations come in pages of
     * pageSize (8).
     */
    private var pageIndex: Int = 1
    internal var pageCommentIndex: Int = 1
    private val pageCommentSize: Int = 5
    private val pageSize: Int = 8

    /**
     * Read once from the launching intent; it only picks the first icon and action of the more
     * button, and getData may replace both.
     */
    val isMine: Boolean by lazy {
        intent.getBooleanExtra("isMine", false)
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_inspiration_details
    }

    /**
     * Builds both lists, sets up the refresh, like, comment, follow-related and collect actions,
     * and creates the popups; no data is loaded here.
     */
    override fun initView() {
        changeStatusWhite(true)
        userId = SpUtil.getStringSF(this, "userId").toLong()

        val linearLayoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rv_board_show).layoutManager = linearLayoutManager
        inspirationDetailsAdapter = DrawingBoardAdapter(this)

        findViewById<RecyclerView>(R.id.rv_board_show).adapter = inspirationDetailsAdapter
        // Leaves the screen the same way onBackPressed does, returning RESULT_OK with the current
        // like state.
        findViewById<FrameLayout>(R.id.fl_back).setOnClickListener { //返回按钮
            val data = Intent()
            data.putExtra("isLike", isLiked)
            setResult(Activity.RESULT_OK, data)
            finish()
        }

        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableNestedScroll(true)
        //加载更多
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener {
            // The page number is raised before the request; getRecommendGatherData's onFail lowers
            // it again, so a failed page is requested again.
            pageIndex++
            getRecommendGatherData()
        }
        //刷新
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            // A refresh resets to page 1 and reloads both lists; since the board request reads
            // pageIndex too, it also asks for page 1.
            pageIndex = 1
            getRecommendBoardData()
            getRecommendGatherData()
        }

        // The branch follows isLiked, which changes only when a response arrives, so a tap before
        // that sends the same request again.
        findViewById<ImageView>(R.id.iv_inspiration_like).setOnClickListener {
            if (isLiked) {
                cancelLike()
            } else {
                sendRequestLike()
            }
        }
        commentPopup = CustomEditTextBottomPopup(this)
        replyCommentPopup = CustomEditTextBottomPopup(this)

        findViewById<RoundTextView>(R.id.tv_inspiration_comment).setOnClickListener {
            // The listener is set after show and replaces any earlier one, so each submit reaches
            // addComment once.
            XPopup.Builder(this).autoOpenSoftInput(true).asCustom(commentPopup).show()
            commentPopup?.setListener { content -> addComment(content) }
        }

        gatherCommentPopup = GatherCommentPopup(this)
        gatherCommentPopup?.setOnItemClickListener(object : GatherCommentPopup.OnItemClickListener {
            // Remembers which comment was tapped; the reply listener captures rowData's id at this
            // moment, and replyComment requires it to be non-null.
            override fun clickComment(rowData: RowData?, position: Int) {
                this@InspirationDetailsActivity.rowData = rowData
                this@InspirationDetailsActivity.position = position
                XPopup.Builder(this@InspirationDetailsActivity).autoOpenSoftInput(true)
                    .asCustom(replyCommentPopup).show()
                replyCommentPopup?.setListener { content -> replyComment(rowData?.id, content) }
            }

            // Requests the next comment page; getGatherCommentList appends it because the index is
            // no longer 1.
            override fun loadMore() {
                pageCommentIndex++
                getGatherCommentList()
            }

            override fun publish() {
                XPopup.Builder(this@InspirationDetailsActivity).autoOpenSoftInput(true)
                    .asCustom(commentPopup).show()
                commentPopup?.setListener { content -> addComment(content) }
            }
        })


        // Starting choice made from the intent flag; once getData succeeds it chooses again by
        // comparing the board's author with the current user and replaces the icon and listener.
        if (isMine){
            findViewById<ImageView>(R.id.iv_inspirationdetails_more).run {
                setImageResource(R.drawable.ic_gather_setting)
                setOnClickListener {
                    // rowsBean is lateinit and is assigned only when getData succeeds, so until
                    // then a tap on settings does nothing.
                    if (::rowsBean.isInitialized) this@InspirationDetailsActivity.startActivityForResult(
                        Intent(
                            this@InspirationDetailsActivity,
                            EditCollectActivity::class.java
                        ).apply {
                            putExtra("rowsBean", rowsBean)
                        }, EDIT_GATHER
                    )
                }
            }
        }
        else{
            findViewById<ImageView>(R.id.iv_inspirationdetails_more).run {
                setImageResource(R.drawable.ic_report)
                setOnClickListener {
                }
            }
        }

        // The popup is shown first, then the comment paging restarts at page 1, so the first
        // response replaces whatever rows the popup already held.
        findViewById<ImageView>(R.id.iv_inspiration_commentnews).setOnClickListener {
            XPopup.Builder(this).moveUpToKeyboard(false).asCustom(gatherCommentPopup).show()
            pageCommentIndex = 1
            getGatherCommentList()
        }

        // Two-column vertical staggered grid for the recommended pictures, which can differ in
        // height.
        findViewById<RecyclerView>(R.id.rv_gather_show).layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        gatherAdapter = GatherAdapter(this)
        findViewById<RecyclerView>(R.id.rv_gather_show).adapter = gatherAdapter
        // Collecting starts by choosing a board; see getMyBoardList.
        findViewById<RoundTextView>(R.id.rtv_inspiration_details_gather).setOnClickListener{
            getMyBoardList()
        }
    }

     /**
      * Posts a reply to the comment with this id; commentId!! throws if it is null. A successful
      * response only dismisses the reply popup, and the rows in the comment popup are left as they
      * are.
      */
     internal fun replyComment(commentId: Long?, content: String) {
         RetrofitFactory.getInstance().API().addGatherReplyComment(id, userId, content, commentId!!).compose(RxScheduler.Obs_io_main()).`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(object : BaseObserver<RowData?>() {
                override fun onSuccess(t: BaseEntity<RowData?>?) {
                    if (t!!.isSuccess()) {
                        replyCommentPopup?.dismiss()
                    }
                }

                override fun onFail(throwable: Throwable?) {}
            })
    }

     /**
      * Posts a top-level comment on this picture. On success it closes the input popup, hides the
      * popup's comment dialog and appends the row returned by the server, so no reload is needed.
      */
     internal fun addComment(content: String) {
        RetrofitFactory.getInstance().API().addGatherComment(id, userId, content).compose(RxScheduler.Obs_io_main()).`as`(
                AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))
            ).subscribe(object : BaseObserver<RowData?>() {
                override fun onSuccess(t: BaseEntity<RowData?>?) {
                    if (t!!.isSuccess) {
                        commentPopup?.dismiss()
                        gatherCommentPopup?.hideCommentDialog()
                        gatherCommentPopup?.addData(t.data)
                    }
                }

                override fun onFail(throwable: Throwable?) {
                    Log.i("error", throwable?.message)
                }
            })
    }


     /**
      * Loads one page of comments sorted by "hot". The count label uses the total: 9999 is shown
      * as is, while 12345 becomes 12345 / 10000 = 1.2345, formatted with "%.2f" to "1.23" followed
      * by the w suffix. On page 1 the rows replace the list, and load-more is turned off when
      * fewer than 5 rows arrive (for example, 3). Later pages are appended. A total of 0 shows the
      * empty view instead.
      */
     internal fun getGatherCommentList() {
        val userId = SpUtil.getStringSF(this, "userId").toLong()
         RetrofitFactory.getInstance().API().getGatherCommentList(id, "hot", true, pageCommentIndex, pageCommentSize, userId).compose(RxScheduler.Obs_io_main()).`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(object : BaseObserver<CommentBean>() {
                override fun onSuccess(t: BaseEntity<CommentBean>?) {
                    if (t!!.isSuccess) {
                        val data = t.data
                        if (data.total > 0) {
                            if (data.total < 10000) {
                                gatherCommentPopup?.setCommentCount(data.total.toString() + "条评论")
                            } else {
                                val commentCnt = data.total.toDouble() / 10000
                                gatherCommentPopup?.setCommentCount(String.format("%.2fw条评论", commentCnt))
                            }
                            if (pageCommentIndex == 1) {
                                if (pageCommentSize > data.rows.size) {
                                    gatherCommentPopup?.disableLoadMore()
                                }
                                gatherCommentPopup?.setDatas(data.rows)
                            } else {
                                gatherCommentPopup?.addDatas(data.rows)
                            }
                        } else {
                            gatherCommentPopup?.showEmptyView()
                        }
                    }
                }

                override fun onFail(throwable: Throwable?) {
                    Log.i("error", throwable?.message)
                }
            })
    }

     /**
      * Local boards are tried first; the server is asked only when the local table is empty.
      * boards!! throws if queryAll returns null.
      */
     private fun getMyBoardList() {
        val boards = myBoardDaoOpe.queryAll(this)
        if (boards!!.isEmpty()) {
            getMyBoardListFromRemote()
        }
        else{
            dialogUi.chooseArtBoard(boards,detail?.picPath,object :DialogUi.OnItemClickListener{
                // A board was picked: after the toast it saves the picture into that board with
                // the typed description and closes the chooser without waiting for the response.
                override fun click(id: Long?, description: String?) {
                    ToastUtils.showLongToast("$id:$description");
                    saveGather(id, description)
                    dialogUi.dismiss()
                }

                // The user chose to create a board; the new board comes back through
                // onActivityResult under ADD_DRAWBOARD.
                override fun click() {
                    startActivityForResult(
                        Intent(this@InspirationDetailsActivity, AddOrUpdateDrawingboardActivity::class.java),
                        ADD_DRAWBOARD
                    )
                }
            })
        }


    }

    /**
     * Adds the picture to board id with type "ins", the picture's path and source, and the given
     * description. The chooser is dismissed only when the response reports success; this call is
     * not bound to the ON_DESTROY scope the way most requests here are.
     */
    internal fun saveGather(id: Long?, description: String?) {
        RetrofitFactory.getInstance().API().addGather("ins", id, detail?.picPath, description, detail?.source).compose(RxScheduler.Obs_io_main()).subscribe(object : BaseObserver<Any?>() {
                override fun onSuccess(t: BaseEntity<Any?>?) {
                    if (t!!.isSuccess) {
                        ToastUtils.showShortToast("采集成功")
                        dialogUi.dismiss()
                    }
                }

                override fun onFail(throwable: Throwable?) {
                    ToastUtils.showShortToast(throwable?.message)
                }
            })
    }

    /**
     * Fetches the user's boards and stores them in the local table, so the next collect takes the
     * local path in getMyBoardList. An empty list shows no chooser. Picking a board here leaves
     * closing the chooser to saveGather's success branch.
     */
    private fun getMyBoardListFromRemote() {
        val userId = SpUtil.getStringSF(this, "userId").toLong()
        RetrofitFactory.getInstance().API().getMyBoardList(userId).compose(RxScheduler.Obs_io_main()).subscribe(object : BaseObserver<List<MyBoard>?>() {
            override fun onSuccess(t: BaseEntity<List<MyBoard>?>?) {
                if (t!!.isSuccess) {
                    val datas = t.data!!
                    if (datas.isNotEmpty()) {
                        myBoardDaoOpe.insertData(this@InspirationDetailsActivity, datas)
                        dialogUi.chooseArtBoard(datas,detail?.picPath,object :DialogUi.OnItemClickListener{
                            override fun click(id: Long?, description: String?) {
                                saveGather(id, description)
                            }
                            override fun click() {
                                startActivityForResult(Intent(this@InspirationDetailsActivity, AddOrUpdateDrawingboardActivity::class.java), ADD_DRAWBOARD)
                            }
                        })
                    }
                }
            }
            override fun onFail(throwable: Throwable?) {
                ToastUtils.showShortToast(throwable?.message)
            }
        })
    }

    /**
     * The result is set before finish so the caller receives the like state; super.onBackPressed
     * runs after that.
     */
    override fun onBackPressed() {
        val data = Intent()
        data.putExtra("isLike", isLiked)
        setResult(Activity.RESULT_OK, data)
        finish()
        super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A saved or deleted gather closes this screen with EditCollectActivity's result; a saved
        // one keeps its like state. ADD_DRAWBOARD's result is the new board, and the gather is
        // saved into it with an empty description.
        if (requestCode == EDIT_GATHER && data != null) {
            if (resultCode == EditCollectActivity.UPDATE_ACTION) data.putExtra("isLike", isLiked)
            setResult(Activity.RESULT_OK, data); finish()
        }
        if (requestCode == ADD_DRAWBOARD) {
            // no board comes back when adding was cancelled
            val rowsBean = data?.getSerializableExtra("rowsBean") as? DrawingBoardBean.RowsBean ?: return
            // The chooser is closed before the request because the board was chosen on another
            // screen.
            dialogUi.dismiss()
            addGatherToNewBoard(rowsBean.id)
        }
    }

    /**
     * Same request as saveGather but with an empty description, for the board just created.
     */
    private fun addGatherToNewBoard(id: Long?) {
        RetrofitFactory.getInstance().API().addGather("ins", id, detail?.picPath, "", detail?.source).compose(RxScheduler.Obs_io_main()).`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : BaseObserver<Any?>() {
                override fun onSuccess(t: BaseEntity<Any?>?) {
                    ToastUtils.showShortToast("采集成功")
                }

                override fun onFail(throwable: Throwable?) {
                    ToastUtils.showShortToast("采集失败！")
                }
            })
    }

    /**
     * Sends the like. A response that is not a success resets the icon to unliked and leaves
     * isLiked false; a success shows the liked icon and sets the flag.
     */
    private fun sendRequestLike() {
        val userId = SpUtil.getStringSF(this, "userId").toLong()
        RetrofitFactory.getInstance().API().addLike(userId, id).compose(RxScheduler.Obs_io_main()).`as`(
                AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))
            ).subscribe(object : BaseObserver<LikePicBean>() {
                override fun onSuccess(t: BaseEntity<LikePicBean>?) {
                    if (!t!!.isSuccess) {
                        findViewById<ImageView>(R.id.iv_inspiration_like).setImageResource(R.drawable.inspiration_details_xuegongwen)
                        ToastUtils.showShortToast("操作失败！")
                    } else {
                        findViewById<ImageView>(R.id.iv_inspiration_like).setImageResource(R.drawable.ic_liked_heart)
                        isLiked = true
                    }
                }

                override fun onFail(throwable: Throwable?) {
                    ToastUtils.showShortToast("网络连接失败！")
                }
            })
    }

    /**
     * Removes the like; the flag and the icon change only when the response reports success.
     */
    private fun cancelLike() {
        RetrofitFactory.getInstance().API().deleteLikeGather(userId, id).compose(RxScheduler.Obs_io_main()).`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(object : BaseObserver<Void?>() {
                override fun onSuccess(t: BaseEntity<Void?>?) {
                    if (t!!.isSuccess) {
                        isLiked = false
                        findViewById<ImageView>(R.id.iv_inspiration_like).setImageResource(R.drawable.inspiration_details_xuegongwen)
                    }
                }

                override fun onFail(throwable: Throwable?) {
                    Log.i("error", throwable?.message)
                }
            })
    }

    /**
     * Three independent requests; the recommendation lists do not wait for the detail.
     */
    override fun initData() {
        getData()
        getRecommendBoardData()
        getRecommendGatherData()
    }

    /**
     * Both refresh and load-more indicators are stopped on every response, because either gesture
     * can lead here. Page 1 replaces the grid and later pages append to it; a total of 0 leaves
     * the grid unchanged.
     */
    private fun getRecommendGatherData() {
        RetrofitFactory.getInstance().API().getRecommendGather(id, "rand", pageIndex, pageSize).compose(RxScheduler.Obs_io_main()).subscribe(object : BaseObserver<GatherBean?>() {
            override fun onSuccess(t: BaseEntity<GatherBean?>?) {
                findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                if (t!!.isSuccess) {
                    val data = t.data
                    if (data!!.total > 0) {
                        if (pageIndex == 1) {
                            gatherAdapter?.setList(data.rows)
                        } else {
                            gatherAdapter?.addDatas(data.rows)
                        }
                    }
                } else {
                    ToastUtils.showShortToast(t.msg)
                }
            }

            override fun onFail(throwable: Throwable?) {
                // a failed page is asked for again by the next load-more
                findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                if (pageIndex > 1) pageIndex -= 1
                Log.i("error", throwable?.message ?: "")
            }
        })
    }

    /**
     * Fills the horizontal board row from the shared pageIndex; the list is always replaced, never
     * appended.
     */
    private fun getRecommendBoardData() {
        RetrofitFactory.getInstance().API().getRecommendBoard(id, "rand", pageIndex, pageSize).compose(RxScheduler.Obs_io_main()).subscribe(object : BaseObserver<DrawingBoardBean?>() {
            override fun onSuccess(t: BaseEntity<DrawingBoardBean?>?) {
                if (t!!.isSuccess) {
                    val data = t.data
                    if (data!!.total > 0) {
                        inspirationDetailsAdapter?.setList(data.rows)
                    }
                } else {
                    ToastUtils.showShortToast(t.msg)
                }
            }

            override fun onFail(throwable: Throwable?) {

            }
        })
    }

    /**
     * Loads the picture's detail, then fills the header and the screen's state from it: the image,
     * the uploader, the board link, the like icon, the text fields, authorId and the follow
     * lookup.
     */
    private fun getData() {

        RetrofitFactory.getInstance().API().getGatherDetail("ins", id, userId).compose(RxScheduler.Obs_io_main()).subscribe(object : BaseObserver<GatherDetail?>() {
                override fun onSuccess(t: BaseEntity<GatherDetail?>) {
                    if (t.isSuccess) {
                         detail = t.data
                        detail?.let {
                            // rowsBean is built only here. It is the payload for
                            // EditCollectActivity, so the settings click does nothing before this
                            // response arrives.
                            rowsBean = GatherBean.RowsBean()
                            // A null id throws here, outside the try below. A picture without a
                            // board keeps belongArticleId 0.
                            rowsBean.id = detail?.id!!
                            rowsBean.belongArticle = detail!!.belongArticle
                            rowsBean.belongArticleId = detail?.belongArticle?.id ?: 0
                            rowsBean.createTime = detail!!.createTime
                            rowsBean.description = detail!!.description
                            rowsBean.picPath = detail!!.picPath
                            rowsBean.source = detail!!.source

                            // SIZE_ORIGINAL makes Glide load the image at its full size, and the
                            // path is trimmed before loading.
                            Glide.with(this@InspirationDetailsActivity).load(detail!!.picPath?.trim()).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(findViewById<ImageView>(R.id.web_inspiration_details))
                            Glide.with(this@InspirationDetailsActivity).load(detail!!.userAvatarUrl).into(findViewById<RoundedImageView>(R.id.sl_inspirationdetails_thumbnails))
                            findViewById<TextView>(R.id.tv_inspirationdetails_name).text = detail!!.userNickName

                            // The settings action is offered only when the board's author is the
                            // current user, which replaces the choice made from isMine in
                            // initView.
                            if (detail?.belongArticle != null && detail?.belongArticle!!.authorUserId == userId){
                                findViewById<ImageView>(R.id.iv_inspirationdetails_more).run {
                                    setImageResource(R.drawable.ic_gather_setting)
                                    setOnClickListener {
                                        this@InspirationDetailsActivity.startActivityForResult(
                                            Intent(
                                                this@InspirationDetailsActivity,
                                                EditCollectActivity::class.java
                                            ).apply {
                                                putExtra("rowsBean", rowsBean)
                                            }, EDIT_GATHER
                                        )
                                    }
                                }
                            }
                            else{
                                findViewById<ImageView>(R.id.iv_inspirationdetails_more).run {
                                    setImageResource(R.drawable.ic_report)
                                    setOnClickListener {
                                    }
                                }
                            }
                            try {
                                // The text is the time label, a marker, a space and the board
                                // title; with a null title the concatenation adds "null". The
                                // spans begin after the first space, so a time label containing a
                                // space moves where they start.
                                val refer = detail!!.createTimeShow + "采集至 " + detail?.belongArticle?.title
                                val spannableString = SpannableString(refer)
                                val clickableSpan: ClickableSpan = object : ClickableSpan() {

                                    //修改样式
                                    override fun updateDrawState(ds: TextPaint) {
                                        super.updateDrawState(ds)
                                        ds.isUnderlineText = false //去掉下划线
                                        ds.color = Color.BLACK
                                    }

                                    // Opens the board's page. This runs when the text is tapped,
                                    // outside the try, and belongArticle.id!! throws if the
                                    // picture has no board.
                                    override fun onClick(widget: View) {
                                        val `in` = Intent(
                                            this@InspirationDetailsActivity,
                                            DrawingBoardDetailActivity::class.java
                                        )
                                        `in`.putExtra("boardId", detail?.belongArticle?.id!!)
                                        startActivity(`in`)
                                    }
                                }
                                // liked!! is inside the try, so a null value jumps to the catch
                                // and skips the like icon, the text fields, authorId and the
                                // follow lookup.
                                isLiked = detail?.liked!!
                                if (isLiked) {
                                    findViewById<ImageView>(R.id.iv_inspiration_like).setImageResource(R.drawable.ic_liked_heart)
                                } else {
                                    findViewById<ImageView>(R.id.iv_inspiration_like).setImageResource(R.drawable.inspiration_details_xuegongwen)
                                }

                                val span = StyleSpan(Typeface.BOLD_ITALIC)
                                // Bold-italic from just after the first space to the end, which
                                // covers the board title in the example layout of time, marker,
                                // space and title.
                                spannableString.setSpan(span, refer.indexOf(" ") + 1, refer.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

                                //点击事件
                                spannableString.setSpan(clickableSpan, refer.indexOf(" ") + 1, refer.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                                // LinkMovementMethod is what passes taps on the TextView to the
                                // ClickableSpan; without it onClick never fires.
                                findViewById<TextView>(R.id.tv_inspirationdetails_createTime).movementMethod = LinkMovementMethod.getInstance()
                                findViewById<TextView>(R.id.tv_inspirationdetails_createTime).text = spannableString
                                findViewById<TextView>(R.id.tv_inspirationdetails_title).text = detail?.description
                                findViewById<TextView>(R.id.tv_inspirationdetails_source).text = detail?.source
                                // authorId has to be assigned before getIsConcernStatus, which
                                // sends it in the request and whose result sets listeners that
                                // read it.
                                authorId = detail?.userId
                                getIsConcernStatus()
                            } catch (e: Exception) {
                                println(e.message)
                            }
                        }
                    } else {
                        ToastUtils.showShortToast(t.msg)
                    }
                }

                override fun onFail(throwable: Throwable) {
                    ToastUtils.showShortToast("请求链接地址有误！")
                }
            })
    }

    private fun getCurrentComments() {

    }

    /**
     * Asks whether the current user follows authorId and sets the follow button from the answer;
     * data!! throws if a successful response carries no value.
     */
    internal fun getIsConcernStatus() {
        val userId = SpUtil.getStringSF(this, "userId").toLong()
        RetrofitFactory.getInstance().API().isFocusedUser(userId, authorId).compose(RxScheduler.Obs_io_main()).`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(object : BaseObserver<Boolean?>() {
                override fun onSuccess(t: BaseEntity<Boolean?>?) {
                    if (t!!.isSuccess) {
                        changeConcernStatus(t.data!!)
                    }
                }

                override fun onFail(throwable: Throwable?) {}
            })
    }

    /**
     * Follows the author; the button turns to the followed state only when the response reports
     * success.
     */
    private fun concernAuthor(authorId: Long?) {
        val userId = SpUtil.getStringSF(this, "userId").toLong()
        RetrofitFactory.getInstance().API().addFocusUser(userId, authorId).compose(RxScheduler.Obs_io_main()).`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(object : BaseObserver<ConcernBean?>() {
                override fun onSuccess(t: BaseEntity<ConcernBean?>?) {
                    if (t!!.isSuccess) {
                        changeConcernStatus(true)
                    }
                }

                override fun onFail(throwable: Throwable?) {}
            })
    }

    /**
     * Unfollows the author, with a null check on the response before it is read.
     */
    private fun cancelConcern(authorId: Long?) {
        val userId = SpUtil.getStringSF(this, "userId").toLong()
        RetrofitFactory.getInstance().API().deleteFocusUser(userId, authorId).compose(RxScheduler.Obs_io_main()).`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(object : BaseObserver<Void?>() {
                override fun onSuccess(t: BaseEntity<Void?>?) {
                    if (t != null && t.isSuccess) {
                        changeConcernStatus(false)
                    }
                }

                override fun onFail(throwable: Throwable?) {}
            })
    }

    /**
     * Switches the button between two states by changing its background color, label and tap
     * action. The followed state is grey and unfollows on tap; the other state is black and
     * follows on tap.
     */
    private fun changeConcernStatus(boolean: Boolean) {
        if (boolean) {
            findViewById<RoundTextView>(R.id.tv_concern).delegate.backgroundColor = Color.parseColor("#cccccc")
            findViewById<RoundTextView>(R.id.tv_concern).text = "已关注"
            findViewById<RoundTextView>(R.id.tv_concern).setOnClickListener { cancelConcern(authorId) }
        } else {
            findViewById<RoundTextView>(R.id.tv_concern).delegate.backgroundColor = Color.BLACK
            findViewById<RoundTextView>(R.id.tv_concern).text = "+关注"
            findViewById<RoundTextView>(R.id.tv_concern).setOnClickListener { concernAuthor(authorId) }
        }
    }
}
