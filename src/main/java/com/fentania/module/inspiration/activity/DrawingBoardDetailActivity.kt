/*
 * Shows one drawing board: a header with its title, description and author, a two-column staggered
 * grid of its gathers loaded page by page, and a follow button. initData reads boardId from the
 * intent, then starts queryBoardDetails and queryGatherList; the details response goes on to call
 * getAttentionStatus, which sets the button's look and its first click handler. On a tap the
 * follow and unfollow handlers repaint the button at once; concernAuthor and cancelConcern then
 * swap the click handler on success or restore the text and color on failure. Paging state lives
 * in pageIndex, which load-more raises and a failed page request lowers.
 */
package com.fentania.module.inspiration.activity

import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.facebook.drawee.view.SimpleDraweeView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.fentania.module.common.base.BaseActivity
import com.fentania.module.common.entity.BaseEntity
import com.fentania.module.common.entity.BaseObserver
import com.fentania.module.common.entity.inspiration.DrawingboardAuthorBean
import com.fentania.module.common.entity.inspiration.GatherBean
import com.fentania.module.common.entity.inspiration.ConcernBoard
import com.fentania.module.common.http.RetrofitFactory
import com.fentania.module.common.http.RxScheduler
import com.fentania.module.common.utils.DensityUtil
import com.fentania.module.common.utils.intToHex
import com.fentania.module.common.utils.SpUtil
import com.fentania.module.common.utils.ToastUtils
import com.fentania.module.inspiration.R
import com.fentania.module.inspiration.adapter.GatherAdapter

import com.flyco.roundview.RoundTextView

class DrawingBoardDetailActivity : BaseActivity() {


    /**
     * Wires the back button to finish and loads the logged-in user id into userId, which
     * queryBoardDetails sends with the board request; the id is kept as a string in preferences
     * and parsed to Long here.
     */
    override fun initView() {
        changeStatusWhite(true)
        findViewById<FrameLayout>(R.id.fl_back).setOnClickListener {

            finish()
        }
        val userId1: String? = SpUtil.getStringSF(this, "userId")
        userId = userId1?.toLong()!!
    }

    /**
     * Board being shown; 0 when the intent carries no "boardId" extra, and requests then go out
     * with 0.
     */
    var boardId: Long = 0
    private var userId: Long = 0
    override fun getContentViewId(): Int
        = R.layout.activity_drawingboard_author

    override fun initData() {
        boardId = intent.getLongExtra("boardId", 0)


        //滚动时画板名称渐变显示
        val nested_scrollview: NestedScrollView = findViewById<NestedScrollView>(R.id.nested_scrollview)
        nested_scrollview.isNestedScrollingEnabled = true
        // Fades the board name in over the first 40dp of scroll: t is scrollY divided by 40dp in
        // pixels, times 255, and is written as the alpha pair of an #AARRGGBB black color.
        // Example: if 40dp is 120px and scrollY is 60, dis is 0.5 and t is 127.5, truncated to
        // 127. Past 40dp, t exceeds 255, so the color stays at the last in-range value; at scrollY
        // 0 the name is hidden.
        findViewById<NestedScrollView>(R.id.nested_scrollview)
            .setOnScrollChangeListener { view: NestedScrollView?, i: Int, i1: Int, i2: Int, i3: Int ->
                if (i1 > 0) {
                    var maxHeight = DensityUtil.dp2px(this, 40f);
                    var dis: Float = i1 / maxHeight.toFloat();
                    var t = dis * 255;
                    val tv_boardname: TextView = findViewById<TextView>(R.id.tv_boardname)
                    tv_boardname.visibility = View.VISIBLE
                    if (t <= 255) {
                        var hex: String = intToHex(t.toInt());
                        // Pads a one-character result such as "5" to "05" so the color string
                        // keeps eight hex digits, which Color.parseColor needs to read the first
                        // pair as alpha.
                        if (hex.length == 1) {
                            hex = "0$hex"
                        }
                        val colorArgb: String = "#${hex}000000";
                        findViewById<TextView>(R.id.tv_boardname)
                            .setTextColor(Color.parseColor(colorArgb))
                    }
                } else {
                    val tv_boardname: TextView = findViewById<TextView>(R.id.tv_boardname)
                    tv_boardname.visibility = View.GONE
                }
            }
        // Pull-to-refresh is off, so pulling down starts no refresh; only load-more at the bottom
        // of the list drives paging.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(false)

        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {

                // The page is advanced before the request because queryGatherList reads pageIndex
                // directly rather than taking a parameter.
                ++pageIndex

                queryGatherList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
            }

        })
        // Both requests start here; the list request asks for page 1, and the details request
        // chains on to the follow check.
        queryBoardDetails()
        queryGatherList()
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableNestedScroll(true)
        // Two vertical columns; setHasFixedSize tells RecyclerView that adapter changes do not
        // change its own size, since it sits inside the NestedScrollView.
        val layoutManager1: StaggeredGridLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager1.setAutoMeasureEnabled(true);
        findViewById<RecyclerView>(R.id.rl_drawingborad_author_show).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.rl_drawingborad_author_show).setLayoutManager(layoutManager1)
        adapter = GatherAdapter(this)
        findViewById<RecyclerView>(R.id.rl_drawingborad_author_show).setAdapter(adapter)
    }

    private var adapter: GatherAdapter? = null

    /**
     * One-based page sent with each list request; page 1 replaces the adapter's list, any higher
     * page appends to it.
     */
    private var pageIndex = 1

    private val pageSize = 10
    /**
     * Requests page pageIndex of up to pageSize gathers for boardId. On success with a positive
     * total, it ends the refresh and load-more spinners. Load-more is turned off once a page
     * returns fewer rows than pageSize. The rows then replace or extend the adapter data depending
     * on pageIndex. Example: with 23 gathers, pages 1 and 2 bring 10 rows each and page 3 brings
     * 3, so load-more is disabled when page 3 arrives.
     */
    private fun queryGatherList() {

        RetrofitFactory.getInstance().API()
            .listBoardGathers("ins", pageIndex, pageSize, boardId)
            .compose(RxScheduler.Obs_io_main())
            .subscribe(object : BaseObserver<GatherBean>() {
                override fun onSuccess(listPageBaseEntity: BaseEntity<GatherBean>?) {
                    if (listPageBaseEntity!!.isSuccess()) {

                        val gatherBean = listPageBaseEntity.data
                        if (gatherBean.total > 0) {
                            this@DrawingBoardDetailActivity.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                            this@DrawingBoardDetailActivity.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                            if (gatherBean.rows.size < pageSize) {
                                this@DrawingBoardDetailActivity.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
                            }

                            if (pageIndex == 1) {
                                adapter?.setList(gatherBean.rows)
                            } else {
                                adapter?.addDatas(gatherBean.rows)
                            }
                        }
                    }
                }

                override fun onFail(throwable: Throwable?) {
                    // a failed page is asked for again by the next load-more
                    this@DrawingBoardDetailActivity.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                    // Example: if page 3 fails, pageIndex goes back to 2 and the next load-more
                    // raises it to 3 again; page 1 is never lowered to 0.
                    if (pageIndex > 1) pageIndex -= 1
                    ToastUtils.showShortToast(throwable?.message)
                }
            })
    }

    /**
     * Fetches the board with the current userId and fills the header. The title goes to both the
     * toolbar name and the header title. The author portrait URL is trimmed of surrounding
     * whitespace before loading, and both counts get their text suffixes. Failures are only logged
     * under the "error" tag.
     */
    private fun queryBoardDetails() {

        RetrofitFactory.getInstance().API()
            .getBoard("ins", boardId, userId)
            .compose(RxScheduler.Obs_io_main())
            .subscribe(object : BaseObserver<DrawingboardAuthorBean.DataBean>() {
                override fun onSuccess(dataBeanBaseEntity: BaseEntity<DrawingboardAuthorBean.DataBean>?) {
                    if (dataBeanBaseEntity!!.isSuccess()) {
                        val dataBean = dataBeanBaseEntity.data
                        val tv_boardname = findViewById<TextView>(R.id.tv_boardname)
                        tv_boardname.setText(dataBean.title)
                        findViewById<TextView>(R.id.tv_board_title).setText(dataBean.title)
                        if (dataBean.description != "") findViewById<TextView>(R.id.tv_board_desc).setText(dataBean.description) else findViewById<TextView>(R.id.tv_board_desc).visibility =
                            View.GONE
                        findViewById<SimpleDraweeView>(R.id.sl__authorPortrait).setImageURI(dataBean.authorPortrait.trim())
                        findViewById<TextView>(R.id.tv_drawingborad_author_name).text = dataBean.authorName
                        findViewById<TextView>(R.id.tv_board_count).text = dataBean.authorGatherNum.toString() + "个采集"
                        findViewById<TextView>(R.id.tv_gather_count).text = dataBean.authorBoardNum.toString() + "个画板"
                        // The follow check uses the id returned by the server, not the boardId
                        // field.
                        getAttentionStatus(dataBean.getId())
                    }
                }

                override fun onFail(throwable: Throwable?) {
                    Log.i("error", throwable?.message)
                }
            })
    }

    /**
     * Reads whether the user follows the board and sets the button to match: followed shows "已关注"
     * on #CCCCCC, otherwise "+关注" on black. Each branch installs a handler for the opposite
     * action, which repaints the button immediately and then calls cancelConcern or concernAuthor.
     * This is the only request bound to the activity lifecycle through AutoDispose, so it is
     * disposed at ON_DESTROY.
     */
    private fun getAttentionStatus(boardId: Long?) {
        val userId1 = SpUtil.getStringSF(this, "userId")
        val userId = userId1!!.toLong()
        RetrofitFactory.getInstance()
            .API()
            .isFocusBoard(userId, boardId)
            .compose(RxScheduler.Obs_io_main())
            .`as`(
                AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(
                        this,
                        Lifecycle.Event.ON_DESTROY
                    )
                )
            )
            .subscribe(object : BaseObserver<Boolean>() {
                override fun onSuccess(booleanBaseEntity: BaseEntity<Boolean>?) {
                    if (booleanBaseEntity!!.isSuccess()) {
                        val isFocused = booleanBaseEntity.data

                        if (isFocused) {
                            findViewById<RoundTextView>(R.id.btn_attention).delegate
                                .backgroundColor = Color.parseColor("#cccccc")
                            findViewById<RoundTextView>(R.id.btn_attention).text = "已关注"
                            findViewById<RoundTextView>(R.id.btn_attention)
                                .setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View) {
                                        findViewById<RoundTextView>(R.id.btn_attention).delegate
                                            .backgroundColor = Color.BLACK
                                        findViewById<RoundTextView>(R.id.btn_attention).text =
                                            "+关注"
                                        cancelConcern(boardId)
                                    }
                                })
                        } else {
                            findViewById<RoundTextView>(R.id.btn_attention).delegate
                                .backgroundColor = Color.BLACK
                            findViewById<RoundTextView>(R.id.btn_attention).text = "+关注"

                            findViewById<RoundTextView>(R.id.btn_attention)
                                .setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View) {
                                        //关注操作

                                        findViewById<RoundTextView>(R.id.btn_attention).delegate
                                            .backgroundColor = Color.parseColor("#CCCCCC")
                                        findViewById<RoundTextView>(R.id.btn_attention).text =
                                            "已关注"
                                        concernAuthor(boardId)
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
     * Follows via attentionBoard with the user id and the given id, which callers pass as a board
     * id. The button already shows the followed state when this runs. Success only swaps the click
     * handler to one that unfollows using the activity's boardId field. Failure repaints "+关注" on
     * black and keeps the old handler, so the next tap tries to follow again.
     */
    fun concernAuthor(authorId: Long?) {
        val userId1 = SpUtil.getStringSF(this, "userId")
        val userId = userId1!!.toLong()
        RetrofitFactory.getInstance().API().attentionBoard(userId, authorId)
            .compose(RxScheduler.Obs_io_main())
            .subscribe(object : BaseObserver<ConcernBoard?>() {
                override fun onSuccess(concernBoardBaseEntity: BaseEntity<ConcernBoard?>?) {
                    if (concernBoardBaseEntity!!.isSuccess()) {


                        findViewById<RoundTextView>(R.id.btn_attention)
                            .setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    findViewById<RoundTextView>(R.id.btn_attention).delegate
                                        .backgroundColor = Color.BLACK
                                    findViewById<RoundTextView>(R.id.btn_attention).text =
                                        "+关注"
                                    cancelConcern(boardId)
                                }
                            })
                    }
                }

                override fun onFail(throwable: Throwable?) {

                    findViewById<RoundTextView>(R.id.btn_attention).text =
                        "+关注"
                    findViewById<RoundTextView>(R.id.btn_attention).delegate
                        .backgroundColor = Color.BLACK
                }
            })
    }

    /**
     * Mirrors concernAuthor by unfollowing through cancelAttentionBoard. Success swaps the click
     * handler to one that repaints the followed state and calls concernAuthor with the same id.
     * Failure restores "已关注" on #CCCCCC and keeps the unfollow handler, so a tap retries.
     */
    fun cancelConcern(boardId: Long?) {
        val userId1 = SpUtil.getStringSF(this, "userId")
        val userId = userId1!!.toLong()

        RetrofitFactory.getInstance().API()
            .cancelAttentionBoard(userId, boardId)
            .compose(RxScheduler.Obs_io_main())
            .subscribe(object : BaseObserver<Void?>() {
                override fun onSuccess(listBaseEntity: BaseEntity<Void?>?) {
                    if (listBaseEntity!!.isSuccess()) {
                        findViewById<RoundTextView>(R.id.btn_attention)
                            .setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    findViewById<RoundTextView>(R.id.btn_attention).text =
                                        "已关注"
                                    findViewById<RoundTextView>(R.id.btn_attention).delegate
                                        .backgroundColor = Color.parseColor("#CCCCCC")
                                    concernAuthor(boardId)
                                }
                            })
                    }
                }

                override fun onFail(throwable: Throwable?) {

                    findViewById<RoundTextView>(R.id.btn_attention).text =
                        "已关注"
                    findViewById<RoundTextView>(R.id.btn_attention).delegate
                        .backgroundColor = Color.parseColor("#CCCCCC")
                }
            })
    }
}
