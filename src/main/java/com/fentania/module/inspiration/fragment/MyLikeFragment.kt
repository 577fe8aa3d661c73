/*
 * Shows the user's liked pictures in a two-column staggered grid, paged with refresh and
 * load-more. It drops an entry when its detail screen reports that the picture is no longer liked.
 * likeBeans holds the rows the adapter shows: requestLikes replaces it for page 1 or appends to
 * it, and then passes the whole list to the adapter. A tap stores the item's index in pos and
 * opens InspirationDetailsActivity for a result. onActivityResult then uses pos to remove that
 * entry and notify the listener. Load-more is switched off when a page comes back short, and
 * refresh switches it on again.
 */
package com.fentania.module.inspiration.fragment

import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.RelativeLayout

import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.fentania.module.common.base.LazyloadFragment
import com.fentania.module.common.entity.BaseEntity
import com.fentania.module.common.entity.BaseObserver
import com.fentania.module.common.entity.inspiration.LikeEntity
import com.fentania.module.common.entity.inspiration.LikePicBean
import com.fentania.module.common.http.RetrofitFactory
import com.fentania.module.common.http.RxScheduler
import com.fentania.module.common.utils.SpUtil
import com.fentania.module.common.widget.EmptyView
import com.fentania.module.inspiration.R
import com.fentania.module.inspiration.activity.InspirationDetailsActivity
import com.fentania.module.inspiration.adapter.MyLikeAdapter

class MyLikeFragment : LazyloadFragment() {

    private var gatherAdapter: MyLikeAdapter? = null
    private lateinit var layoutManager: StaggeredGridLayoutManager
    /**
     * Set by the host through setOnDataChangedListener; change() is called each time an unliked
     * item is removed.
     */
    private var onDataChangedListener: OnDataChangedListener? = null

    /**
     * This is a var because a page-1 response replaces it with a new list.
     */
    private var likeBeans = mutableListOf<LikePicBean>()

    private var pageIndex: Int = 1
    /**
     * Each page asks for 8 rows, and a page with fewer rows means no further pages.
     */
    private var pageSize = 8

    /**
     * Stays -1 until an item is tapped; after that it holds the index in likeBeans of the item
     * whose detail screen was opened last.
     */
    private var pos: Int = -1

    fun setOnDataChangedListener(onDataChangedListener: OnDataChangedListener) {
        this.onDataChangedListener = onDataChangedListener
    }

    override fun setContentView(): Int {
        return R.layout.fragment_my_like
    }

    /**
     * View.setOnScrollChangeListener, used below, exists only from API 23 (M).
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun init() {


        gatherAdapter = MyLikeAdapter(context!!)
        gatherAdapter?.setOnItemClickListener(object : MyLikeAdapter.OnItemClick {
            override fun click(position: Int) {
                pos = position
                val intent = Intent(context, InspirationDetailsActivity::class.java)
                // The picture id is read from likeBeans by the adapter position, so the adapter's
                // rows and likeBeans must stay in the same order.
                intent.putExtra("id", likeBeans[position].articlePic.id)
                // The LIKE_ENTITY request code lets onActivityResult recognise this screen's
                // reply.
                startActivityForResult(intent, LIKE_ENTITY)
            }
        })
        layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)

        rootView.findViewById<RecyclerView>(R.id.rv_my_like).layoutManager = layoutManager
        rootView.findViewById<RecyclerView>(R.id.rv_my_like).adapter = gatherAdapter
        rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnScrollChangeListener(object :
            View.OnScrollChangeListener {
            override fun onScrollChange(
                scrollView: View?,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                // Clears the staggered layout's mapping of items to spans on every scroll, so that
                // items of different heights are placed again.
                layoutManager.invalidateSpanAssignments();
            }

        })

        rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    pageIndex++
                    requestLikes()
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    pageIndex = 1
                    requestLikes()
                    // Switches load-more back on, since a short page earlier may have switched it
                    // off.
                    rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(true)
                }

            })

        val emptyView = EmptyView(context!!)
        emptyView.setWarnText("暂无数据哦~")
        rootView.findViewById<RelativeLayout>(R.id.empty_view).addView(emptyView)

    }

    interface OnDataChangedListener {
        fun change()
    }

    companion object {
        /**
         * Request code for the detail screen; only results carrying it are handled.
         */
        const val LIKE_ENTITY = 1012
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == LIKE_ENTITY) {
            if (data != null) {
                // A reply without "isLike" defaults to false and so counts as unliked, which
                // removes the entry.
                val like = data.getBooleanExtra("isLike", false)
                if (!like) {
                    onDataChangedListener?.change()
                    // Removes the entry at pos, the last tapped index, from the list the adapter
                    // was given.
                    likeBeans.removeAt(pos)
                    gatherAdapter?.notifyItemRemoved(pos)
                    // Rebinds everything after the removed entry. With 10 items and pos 3, the
                    // size becomes 9 and the rows from 3 onward, 6 of them, are refreshed.
                    gatherAdapter?.notifyItemRangeChanged(pos, likeBeans.size - pos)
                }
            }
        }
    }

    private fun requestLikes() {
        // toLong throws NumberFormatException if the stored user id is not a whole number.
        val userId = SpUtil.getStringSF(context, "userId").toLong()
        RetrofitFactory.getInstance()
            .API().myLikeList(userId, pageIndex, pageSize)
            .compose(RxScheduler.Obs_io_main())
            .subscribe(object : BaseObserver<LikeEntity>() {
                override fun onSuccess(t: BaseEntity<LikeEntity>?) {
                    if (t?.isSuccess!!) {
                        rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                        rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                        if (t.data.total > 0) {
                            // With pageSize 8, a page of 5 rows switches load-more off, so no
                            // empty page is asked for.
                            if (t.data.rows.size < pageSize) {
                                rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
                            }
                            if (pageIndex == 1) {
                                // A new list is built from the rows, and setList below passes it
                                // to the adapter.
                                likeBeans = t.data.rows.toMutableList()
                            } else {
                                likeBeans.addAll(t.data.rows)
                            }
                            // The full accumulated list is passed on both refresh and load-more.
                            gatherAdapter?.setList(likeBeans)
                            rootView.findViewById<RelativeLayout>(R.id.empty_view).visibility = View.GONE
                        } else {
                            // A total of 0 shows the empty view but keeps whatever likeBeans
                            // already holds.
                            rootView.findViewById<RelativeLayout>(R.id.empty_view).visibility = View.VISIBLE
                        }
                    }
                }

                override fun onFail(throwable: Throwable?) {
                    // a failed page is asked for again by the next load-more
                    rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                    rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                    // If load-more to page 4 fails, pageIndex goes back to 3 and the next
                    // load-more sends 4 again; page 1 stays 1.
                    if (pageIndex > 1) pageIndex -= 1
                }

            })
    }

    override fun lazyLoad() {
        // The first request uses the current pageIndex, which is 1 unless refresh or load-more
        // changed it earlier.
        requestLikes()
    }

}
