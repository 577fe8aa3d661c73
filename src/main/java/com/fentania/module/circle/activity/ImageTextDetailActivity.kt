/*
 * Shows one article screen: a header from the article detail request, an HTML body fetched with a
 * plain OkHttp call and shown in a WebView, a paged comment list, recommended articles, and like,
 * collect and follow toggles. initView wires the views and click handlers, and initData starts the
 * requests when the intent carries a positive articleId. Each Retrofit call goes through
 * RxScheduler.Obs_io_main and is disposed at the activity's destroy event by AutoDispose. The
 * like, collect and follow flags mirror what the server last confirmed and decide whether a click
 * sends the add or the cancel call. pageIndex is shared by the load-more listener and
 * getCommentList, and the comment adapter exists only after page 1 has arrived.
 */
package com.fentania.module.circle.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Build
import android.util.Log
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.flyco.roundview.RoundTextView
import com.makeramen.roundedimageview.RoundedImageView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.fentania.module.circle.R
import com.fentania.module.circle.adapter.CommentAdapter
import com.fentania.module.circle.adapter.RecommendArticleAdapter
import com.fentania.module.circle.view.CommentDialog
import com.fentania.module.common.base.BaseActivity
import com.fentania.module.common.entity.BaseEntity
import com.fentania.module.common.entity.BaseObserver
import com.fentania.module.common.entity.circle.ArticleDetailBean
import com.fentania.module.common.entity.circle.CommentBean
import com.fentania.module.common.entity.circle.RecommendArticleBean
import com.fentania.module.common.entity.circle.RowData
import com.fentania.module.common.entity.inspiration.ConcernBean
import com.fentania.module.common.http.RetrofitFactory
import com.fentania.module.common.http.RxScheduler
import com.fentania.module.common.utils.SpUtil

import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request

import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.safety.Whitelist
import org.jsoup.select.Elements

/**
 * Holds all state for one article; every request method reads articleId and userId.
 */
class ImageTextDetailActivity : BaseActivity() {

    /**
     * Read on first access; a missing extra yields 0, which initData treats as no article, so
     * nothing is loaded.
     */
    private val articleId by lazy {
        intent.getLongExtra("articleId", 0)
    }

    /**
     * One-based comment page number; load-more raises it before the request, and a failed page
     * lowers it again so the same page is requested next time.
     */
    private var pageIndex = 1

    /**
     * Rows per comment page; a page with fewer rows than this is taken to be the last one.
     */
    private val pageSize = 5

    /**
     * Backing list handed to CommentAdapter for page 1; initCommentList clears and refills this
     * same list rather than replacing it.
     */
    private var datas: ArrayList<RowData> = ArrayList()

    /**
     * Current user's id, parsed in initView from the string stored under userId; it is sent with
     * every request.
     */
    private var userId:Long = 0

    /**
     * Article author's id. It stays -1 until getArticleDetail succeeds, and the follow and
     * unfollow calls send whatever value it holds at click time.
     */
    private var articleUserId = -1L

    /**
     * Created only by initCommentList, so paging past page 1, adding a comment and replying all
     * need page 1 to have loaded first.
     */
    private lateinit var adapter : CommentAdapter

    /**
     * Public, created in initView, and dismissed after a comment or a reply succeeds.
     */
    lateinit var commentDialog : CommentDialog

    private lateinit var recommendAdapter : RecommendArticleAdapter

    /**
     * Follow, like and collect flags hold the last state the server confirmed; each click handler
     * reads its flag to pick between the add and the cancel request.
     */
    private var isFocusUser = false

    private var isLiked = false

    private var isCollected = false

    /**
     * Resizes images after every page load and keeps link taps inside the same WebView; returning
     * true after loadUrl tells the WebView the navigation has already been handled.
     */
    private inner class MyWebViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // Runs once the content is in the page, so the injected script can find every img
            // element.
            imgReset()
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return true
        }
    }

    /**
     * Configures the WebView, back button, comment paging, recommend list and the click handlers;
     * no data is requested here.
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        changeStatusWhite(true)
        userId  = SpUtil.getStringSF(this, "userId").toLong()

        // JavaScript has to be on before any content loads, because imgReset works by loading a
        // javascript: URL after each page finishes.
        var webSettings = findViewById<WebView>(R.id.article_content).settings

        webSettings.javaScriptEnabled = true //如果访问的页面中有Javascript，则webview必须设置支持Javascript
        webSettings.setBuiltInZoomControls(false)
        webSettings.displayZoomControls = false

        findViewById<WebView>(R.id.article_content).scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY //滚动条风格，为0就是不给滚动条留空间，滚动条覆盖在网页上
        findViewById<WebView>(R.id.article_content).webChromeClient = WebChromeClient()
        findViewById<WebView>(R.id.article_content).webViewClient = MyWebViewClient()
        // Network images are allowed, and text zoom is fixed at 100 percent.
        webSettings.run {
            defaultTextEncodingName = "UTF_8"
            blockNetworkImage = false
            textZoom = 100
        }
        // SINGLE_COLUMN is used from KitKat on; older versions get NORMAL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        } else {
            webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        }

        findViewById<FrameLayout>(R.id.fl_back).setOnClickListener{
            finish()
        }

        commentDialog = CommentDialog(this)

        // Pull-to-refresh is off and only load-more is used. The listener advances pageIndex
        // before fetching, so it and getCommentList work on the same counter.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener(object : OnLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                pageIndex++
                getCommentList()
            }
        })

        findViewById<RecyclerView>(R.id.rv_recommend_article).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        recommendAdapter = RecommendArticleAdapter(this)

        findViewById<RecyclerView>(R.id.rv_recommend_article).adapter = recommendAdapter

        findViewById<RoundTextView>(R.id.tv_comment_warn).setOnClickListener(CommentWarnClickListener(this))

        // The flag picks the request, and the icon and flag change only in that request's success
        // callback, so a second tap before the reply arrives sends the same request again.
        findViewById<ImageView>(R.id.iv_zan).setOnClickListener{
            if (isLiked){
                cancelConcernArticle()
            }else{
                concernArticle()
            }
        }

        findViewById<ImageView>(R.id.iv_collect).setOnClickListener{
            if (isCollected){
                cancelCollectArticle()
            }else{
                collectArticle()
            }
        }

        // scrollTo takes ll_comment's top, which View measures from its parent; it equals the
        // scroll offset when that parent is the scroll view's content.
        findViewById<ImageView>(R.id.iv_comment).setOnClickListener {
            var scrollView = findViewById<NestedScrollView>(R.id.scroll_view)
            scrollView.smoothScrollTo(0, findViewById<LinearLayout>(R.id.ll_comment).top)
        }

        // Follow toggle works like the like and collect toggles, with articleUserId as the user to
        // follow.
        findViewById<RoundTextView>(R.id.tv_focus_user).setOnClickListener{
            if (isFocusUser){
                cancelFocusUser()
            }else{
                focusUser()
            }
        }
    }

    /**
     * Unfollows the author; only a reply whose isSuccess is true clears isFocusUser and restyles
     * the button, and any other reply changes nothing.
     */
    private fun cancelFocusUser() {
        RetrofitFactory.getInstance().API().deleteFocusUser(userId, articleUserId)
            .compose(RxScheduler.Obs_io_main()).`as`(
                AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)
                )
            )
            .subscribe(object : BaseObserver<Void?>(){
                override fun onSuccess(t: BaseEntity<Void?>) {
                    if (t.isSuccess()){
                        isFocusUser = false
                        updateFocusStatus(isFocusUser)
                    }
                }

                // Network failures are only logged, so the button keeps its previous state.
                override fun onFail(throwable: Throwable?) {
                    Log.i("error", throwable?.message)
                }
            })
    }

    /**
     * Follows the author; the ConcernBean in the reply is not read, only its success flag.
     */
    private fun focusUser() {
        RetrofitFactory.getInstance().API().addFocusUser(userId, articleUserId)
            .compose(RxScheduler.Obs_io_main()).`as`(
                AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)
                )
            )
            .subscribe(object : BaseObserver<ConcernBean?>(){
                override fun onSuccess(t: BaseEntity<ConcernBean?>) {
                    if (t.isSuccess()){
                        isFocusUser = true
                        updateFocusStatus(isFocusUser)
                    }
                }

                override fun onFail(throwable: Throwable?) {
                    Log.i("error", throwable?.message)
                }
            })
    }

    /**
     * Restyles the follow button from one flag: true gives a filled #CCCCCC button with no stroke
     * and white text, false gives a transparent button outlined and lettered in #FF3366, and the
     * label text changes to match.
     */
    private fun updateFocusStatus(b: Boolean) {
        if (b){
            findViewById<RoundTextView>(R.id.tv_focus_user).delegate.backgroundColor = Color.parseColor("#CCCCCC")
            findViewById<RoundTextView>(R.id.tv_focus_user).delegate.setStrokeColor(0)
            findViewById<RoundTextView>(R.id.tv_focus_user).setTextColor(Color.WHITE)
            findViewById<RoundTextView>(R.id.tv_focus_user).text = "已关注"
        }else{
            findViewById<RoundTextView>(R.id.tv_focus_user).delegate.backgroundColor = Color.TRANSPARENT
            findViewById<RoundTextView>(R.id.tv_focus_user).setTextColor(Color.parseColor("#FF3366"))
            findViewById<RoundTextView>(R.id.tv_focus_user).delegate.setStrokeColor(Color.parseColor("#FF3366"))
            findViewById<RoundTextView>(R.id.tv_focus_user).text = "+关注"
        }
    }

    /**
     * Asks whether the user already likes this article. A true reply sets isLiked and the red
     * icon; a false reply only sets the black icon and leaves isLiked at its starting false.
     */
    private fun getConcernStatus() {
        RetrofitFactory.getInstance().API().isLikeArticle(userId, articleId).compose(
            RxScheduler.Obs_io_main()
        ).`as`(
            AutoDispose.autoDisposable(
                AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)
            )
        ).subscribe(object : BaseObserver<Boolean?>() {
            override fun onSuccess(t: BaseEntity<Boolean?>) {
                if (t.isSuccess()){
                    if (t.data!!){
                        findViewById<ImageView>(R.id.iv_zan).setImageResource(R.drawable.ic_zan_red)
                        isLiked = true
                    }else{
                        findViewById<ImageView>(R.id.iv_zan).setImageResource(R.drawable.ic_zan_black)
                    }
                }
            }

            override fun onFail(throwable: Throwable?) {
                Log.i("error", throwable?.message)
            }
        })
    }

    /**
     * Same pattern as the like check: true sets isCollected and the red icon, false only sets the
     * default icon.
     */
    private fun getCollectStatus() {
        RetrofitFactory.getInstance().API().isCollectArticle(userId, articleId).compose(
            RxScheduler.Obs_io_main()
        ).`as`(
            AutoDispose.autoDisposable(
                AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)
            )
        ).subscribe(object : BaseObserver<Boolean?>() {
            override fun onSuccess(t: BaseEntity<Boolean?>) {
                if (t.isSuccess()){
                    if (t.data!!){
                        isCollected =true
                        findViewById<ImageView>(R.id.iv_collect).setImageResource(R.drawable.ic_collect_red)
                    }else{
                        findViewById<ImageView>(R.id.iv_collect).setImageResource(R.drawable.ic_collect_default)
                    }
                }
            }

            override fun onFail(throwable: Throwable?) {
                Log.i("error", throwable?.message)
            }
        })
    }

    /**
     * Unlikes the article; only a successful reply sets isLiked back to false and shows the black
     * icon.
     */
    private fun cancelConcernArticle() {
        RetrofitFactory.getInstance().API().cancelLikeArticle(
            userId,
            articleId
        ).compose(RxScheduler.Obs_io_main()).`as`(
            AutoDispose.autoDisposable(
                AndroidLifecycleScopeProvider.from(
                    this,
                    Lifecycle.Event.ON_DESTROY
                )
            )
        ).subscribe(object : BaseObserver<Void ?>(){
            override fun onSuccess(t: BaseEntity<Void ?>) {
                if (t.isSuccess()){
                    findViewById<ImageView>(R.id.iv_zan).setImageResource(R.drawable.ic_zan_black)
                    isLiked = false
                }
            }

            override fun onFail(throwable: Throwable?) {
                Log.i("error", throwable?.message)
            }
        })
    }

    /**
     * Removes the collect; only a successful reply clears isCollected and restores the default
     * icon.
     */
    private fun cancelCollectArticle() {
        RetrofitFactory.getInstance().API().cancelCollectArticle(
            userId,
            articleId
        ).compose(RxScheduler.Obs_io_main()).`as`(
            AutoDispose.autoDisposable(
                AndroidLifecycleScopeProvider.from(
                    this,
                    Lifecycle.Event.ON_DESTROY
                )
            )
        ).subscribe(object : BaseObserver<Void?>(){
            override fun onSuccess(t: BaseEntity<Void?>) {
                if (t.isSuccess()){
                    isCollected = false
                    findViewById<ImageView>(R.id.iv_collect).setImageResource(R.drawable.ic_collect_default)
                }
            }

            override fun onFail(throwable: Throwable?) {
                Log.i("error", throwable?.message)
            }
        })
    }

    /**
     * Builds the list for page 1. A new CommentAdapter is created over datas on each call, so an
     * earlier adapter and its click listener are replaced.
     */
    private fun initCommentList(rows: List<RowData>) {
        findViewById<RecyclerView>(R.id.rv_article_comment).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        datas.clear()
        datas.addAll(rows)
        adapter = CommentAdapter(this, datas)
        adapter.setOnCommentClickListener(ArticleCommentClickListener(this))
        findViewById<RecyclerView>(R.id.rv_article_comment).adapter = adapter
    }

    /**
     * Fetches one comment page sorted by hot. Page 1 rebuilds the list and switches between the
     * list and the empty tips; later pages are appended to adapter.datas.
     */
    private fun getCommentList() {
        RetrofitFactory.getInstance().API().getCommentList( articleId, true, "hot", pageIndex, pageSize, userId).compose(
            RxScheduler.Obs_io_main()
        ).`as`(
            AutoDispose.autoDisposable(
                AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)
            )
        ).subscribe(object : BaseObserver<CommentBean?>(){
            override fun onSuccess(t: BaseEntity<CommentBean?>) {
                if (t.isSuccess()){
                    // The spinner stops before the short-page check, so it ends whether or not
                    // more pages follow.
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                    // With pageSize 5, a 3-row page turns load-more off. A last page of exactly 5
                    // rows leaves it on; the next request then returns 0 rows, and 0 < 5 turns it
                    // off.
                    if (t.data!!.rows.size < pageSize) {
                        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
                    }
                    // Only page 1 chooses between list and empty tips; an empty later page just
                    // appends nothing.
                    if (pageIndex == 1){
                        initCommentList(t.data!!.rows)
                        if (t.data!!.rows.isNotEmpty()){
                            findViewById<SmartRefreshLayout>(R.id.refresh_layout).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_empty_tips).visibility = View.GONE
                        }else{
                            findViewById<SmartRefreshLayout>(R.id.refresh_layout).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_empty_tips).visibility = View.VISIBLE
                        }

                    }else{
                        adapter.datas.addAll(t.data!!.rows)
                        // The start index is datas.size minus the new row count: with datas.size
                        // at 10 after the add and 5 new rows, the range starts at 5 and covers 5
                        // rows.
                        adapter.notifyItemRangeInserted(datas.size-t.data!!.rows.size, t.data!!.rows.size)
                        adapter.notifyItemRangeChanged(datas.size-t.data!!.rows.size, t.data!!.rows.size)
                    }
                } else {
                    // A reply whose isSuccess is false is routed through onFail(null), so the
                    // spinner stops and pageIndex rolls back just as for a network error.
                    onFail(null)
                }
            }

            // A failed page stops the spinner and is asked for again by the next load-more.
            override fun onFail(throwable: Throwable?) {
                findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                if (pageIndex > 1) pageIndex--
                Log.i("error", throwable?.message ?: "")
            }
        })
    }

    /**
     * Likes the article; isLiked and the red icon are set only on a successful reply.
     */
    private fun concernArticle() {
        RetrofitFactory.getInstance().API().likeArticle(
            userId,
            articleId
        ).compose(RxScheduler.Obs_io_main()).`as`(
            AutoDispose.autoDisposable(
                AndroidLifecycleScopeProvider.from(
                    this,
                    Lifecycle.Event.ON_DESTROY
                )
            )
        ).subscribe(object : BaseObserver<Void ?>(){
            override fun onSuccess(t: BaseEntity<Void ?>) {
                if (t.isSuccess()){
                    isLiked = true
                    findViewById<ImageView>(R.id.iv_zan).setImageResource(R.drawable.ic_zan_red)
                }
            }

            override fun onFail(throwable: Throwable?) {
                Log.e("error", throwable?.message)
            }
        })
    }

    /**
     * Collects the article; isCollected and the red icon are set only on a successful reply.
     */
    private fun collectArticle() {
        RetrofitFactory.getInstance().API().collectArticle(
            userId,
            articleId
        ).compose(RxScheduler.Obs_io_main()).`as`(
            AutoDispose.autoDisposable(
                AndroidLifecycleScopeProvider.from(
                    this,
                    Lifecycle.Event.ON_DESTROY
                )
            )
        ).subscribe(object : BaseObserver<Void ?>(){
            override fun onSuccess(t: BaseEntity<Void ?>) {
                if (t.isSuccess()){
                    isCollected = true
                    findViewById<ImageView>(R.id.iv_collect).setImageResource(R.drawable.ic_collect_red)
                }
            }

            override fun onFail(throwable: Throwable?) {
                Log.i("error", throwable?.message)
            }
        })
    }

    /**
     * Fills the header and starts the author's follow-status check. That check takes the author id
     * as an argument, so it doesn't depend on articleUserId, which is assigned on the following
     * line for later follow clicks.
     */
    private fun getArticleDetail() {
        RetrofitFactory.getInstance().API().getArticleById(articleId, "article").compose(
            RxScheduler.Obs_io_main()
        ).`as`(
            AutoDispose.autoDisposable(
                AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)
            )
        ).subscribe(object : BaseObserver<ArticleDetailBean?>(){
            override fun onSuccess(t: BaseEntity<ArticleDetailBean?>) {
                if (t.isSuccess()){
                    findViewById<TextView>(R.id.tv_article_title).text = t.data!!.title
                    Glide.with(this@ImageTextDetailActivity).load(t.data!!.belongUser.avatarUrl).into(findViewById<RoundedImageView>(R.id.iv_author_header))
                    findViewById<TextView>(R.id.tv_author_name).text = t.data!!.belongUser.nickName
                    getUserFocusStatus(t.data!!.belongUser.id)
                    articleUserId = t.data!!.belongUser.id
                    findViewById<TextView>(R.id.tv_publish_info).text = t.data!!.startTimeShow.toString()
                }
            }

            override fun onFail(throwable: Throwable?) {
                Log.i("error", throwable?.message)
            }
        })
    }

    /**
     * Sets isFocusUser straight from the reply and restyles the button. Unlike the like and
     * collect checks, this covers both true and false.
     */
    private fun getUserFocusStatus(id: Long) {
        RetrofitFactory.getInstance().API().isFocusedUser(userId, id).compose(
            RxScheduler.Obs_io_main()
        ).`as`(
            AutoDispose.autoDisposable(
                AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)
            )
        ).subscribe(object : BaseObserver<Boolean?>(){
            override fun onSuccess(t: BaseEntity<Boolean?>) {
                if (t.isSuccess()){
                    isFocusUser = t.data!!
                    updateFocusStatus(isFocusUser)
                }
            }

            override fun onFail(throwable: Throwable?) {
                Log.i("error", throwable?.message)
            }
        })
    }

    /**
     * Fills the recommend list using fixed request arguments; an empty result hides the list and
     * shows empty_recommend instead.
     */
    private fun getRecommendArticleList() {
        RetrofitFactory.getInstance().API().recommendArticleList(1, articleId, 1, 5).compose(
            RxScheduler.Obs_io_main()
        ).`as`(
            AutoDispose.autoDisposable(
                AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)
            )
        ).subscribe(object : BaseObserver<RecommendArticleBean?>(){
            override fun onSuccess(t: BaseEntity<RecommendArticleBean?>) {
                if (t.isSuccess()){
                    if (t.data!!.rows.isNotEmpty()){
                        recommendAdapter.setList(t.data!!.rows)
                        findViewById<RecyclerView>(R.id.rv_recommend_article).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.empty_recommend).visibility = View.GONE
                    }else{
                        findViewById<RecyclerView>(R.id.rv_recommend_article).visibility = View.GONE
                        findViewById<TextView>(R.id.empty_recommend).visibility = View.VISIBLE
                    }
                }
            }

            override fun onFail(throwable: Throwable?) {
                Log.i("error", throwable?.message)
            }
        })
    }

    /**
     * Fetches the article body outside Retrofit with a new OkHttpClient. The URL is the Retrofit
     * base URL plus the content path, with articleId as the id query value, and the call runs
     * asynchronously with ArticleContentCallback, which receives the activity.
     */
    private fun getArticleContent() {
        var mOkHttpClient = OkHttpClient()
        //创建一个Request
        val request = Request.Builder()
            .url("${RetrofitFactory.baseUrl()}article/getContentByArticleId/?id=$articleId")
            .build()
        val call: Call = mOkHttpClient.newCall(request)
        call.enqueue(ArticleContentCallback(this))
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_image_text_detail
    }

    /**
     * Nothing loads unless articleId is positive. The six requests start together without waiting
     * on each other, so their results can arrive in any order; only the follow status chains off
     * another call, getArticleDetail.
     */
    override fun initData() {
        if (articleId > 0){
            getArticleDetail()
            getArticleContent()
            getCommentList()
            getConcernStatus()
            getCollectStatus()
            getRecommendArticleList()
        }
    }

    /**
     * Posts a top-level comment and shows it without reloading. It uses adapter, so comment page 1
     * must have loaded first.
     */
    fun addCommentToArticle(commentContent : String){
        RetrofitFactory.getInstance().API().addComment(articleId,
            userId, commentContent).compose(RxScheduler.Obs_io_main())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : BaseObserver<RowData>(){
                override fun onSuccess(t: BaseEntity<RowData>) {
                    if (t.isSuccess()){
                        commentDialog.dismiss()
                        // When the article had no comments, the first one swaps the empty tips for
                        // the list.
                        findViewById<TextView>(R.id.tv_empty_tips).visibility = View.GONE
                        findViewById<SmartRefreshLayout>(R.id.refresh_layout).visibility = View.VISIBLE
                        // The new comment goes to position 0, so the newest comment shows at the
                        // top without reloading. Every row is rebound, as its listeners hold its
                        // position.
                        adapter.datas.add(0, t.data!!)
                        adapter.notifyItemInserted(0)
                        adapter.notifyItemRangeChanged(0, adapter.itemCount)
                    }
                }

                override fun onFail(throwable: Throwable?) {
                    Log.i("error", throwable?.message)
                }
            })
    }

    /**
     * Posts a reply to replyUserId and nests the returned row under the comment at position in
     * adapter.datas; position must still point at that comment when the reply arrives.
     */
    fun replyComment(commentContent: String, replyUserId: Long, position: Int){
        RetrofitFactory.getInstance().API().replyComment(articleId,
            userId, commentContent, replyUserId).compose(RxScheduler.Obs_io_main())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : BaseObserver<RowData>(){
                override fun onSuccess(t: BaseEntity<RowData>) {
                    if (t.isSuccess()){
                        commentDialog.dismiss()
                        findViewById<TextView>(R.id.tv_empty_tips).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.rv_article_comment).visibility = View.VISIBLE
                        var currentItem : RowData = adapter.datas[position]
                        // If replyComments is null the reply is not stored, but the whole list is
                        // still redrawn. The reply goes before the "more" placeholder (id 0).
                        val replies = currentItem.replyComments
                        // With replies [a, b, more], size is 3 and the last id is 0, so the reply
                        // is inserted at 2, giving [a, b, reply, more]; with [a, b] it is appended
                        // at index 2.
                        replies?.add(if (replies.lastOrNull()?.id == 0L) replies.size - 1 else replies.size, t.data)
                        adapter.notifyDataSetChanged()
                    }
                }

                override fun onFail(throwable: Throwable?) {
                    Log.i("error", throwable?.message)
                }
            })
    }

    /**
     * Cleans the HTML with Jsoup.clean using articleWhitelist, then wraps it in a page whose
     * viewport fixes the width to the device and turns off user scaling. When content is null,
     * body is null and string concatenation writes the text null into the page.
     */
    fun loadUrl(content: String?) {
        val body = content?.let { Jsoup.clean(it, articleWhitelist()) }
        val html = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\"><style type=\"text/css\"> </style></head><body>" +
                body + "</body></html>"
        findViewById<WebView>(R.id.article_content).loadDataWithBaseURL("", html, "text/html", "UTF-8", null)
    }

    /**
     * Starts from Jsoup's relaxed whitelist and also keeps font tags with color, face and size,
     * plus the style attribute on every element through the :all key.
     */
    private fun articleWhitelist(): Whitelist {
        return Whitelist.relaxed()
            .addTags("font")
            .addAttributes("font", "color", "face", "size")
            .addAttributes(":all", "style")
    }

    /**
     * Injected after each page load: every img is capped at the page width and its height follows
     * the width, so wide images don't force horizontal scrolling.
     */
    private fun imgReset() {
        findViewById<WebView>(R.id.article_content).loadUrl( "javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{"
                + "var img = objs[i];    "
                + "img.style.maxWidth = '100%';img.style.height='auto';"
                + "}" +
                "})()");
    }

    /**
     * 给 font 标签加上自动换行，并把所有内联样式中的宽度改为 100%
     */
    fun getNewContent(htmltext:String):String {
        // Jsoup.parse builds a full document, so the returned string contains html, head and body
        // wrappers even when the input is a fragment.
        val doc: Document = Jsoup.parse(htmltext)
        val elements: Elements = doc.getElementsByTag("font")
        // Each font tag's existing style is overwritten. This runs first, so the [style] pass
        // below also visits these tags, and cssStr returns them unchanged because they contain no
        // width.
        for (element in elements) {
            element.attr("style", "word-wrap:break-word")
        }
        // For every element with a style attribute, only its first width declaration is rewritten,
        // through cssStr.
        val tags = doc.select("[style]")
        for (element in tags) {
            var styleStr = element.attr("style")
            element.removeAttr("style")
            element.attr("style",cssStr(styleStr))
        }
        return doc.toString()
    }

    /**
     * Replaces the first width declaration in a CSS string with width:100%, keeping everything
     * before it and everything from its ending semicolon on. For height:20px;width:300px;color:red
     * the kept parts are height:20px; and ;color:red, giving height:20px;width:100%;color:red. A
     * string without width comes back unchanged. The match is on the text width, so max-width:50px
     * becomes max-width:100%.
     */
    fun cssStr(str:String):String {
        if (!str.contains("width")){
            return str
        }else{
            var beforeWidth = str.substring(0,str.indexOf("width"))
            var fromWidth = str.substring(str.indexOf("width"),str.length)
            // 宽度是最后一条声明且没有分号时，后面没有剩余内容
            val end = fromWidth.indexOf(";")
            var afterWidth = if (end >= 0) fromWidth.substring(end,fromWidth.length) else ""
            return beforeWidth+"width:100%"+afterWidth
        }
    }

}
