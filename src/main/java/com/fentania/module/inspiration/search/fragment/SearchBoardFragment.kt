/*
 * Searches drawing boards by keyword and shows them in a two-column grid, switching to an
 * empty-state view when nothing matches. A search starts only through setSearchKeyword, which
 * stores the keyword, resets paging and requests page 1, since lazyLoad does nothing. Refresh and
 * load-more repeat the stored keyword with pageIndex reset or raised. searchByKeyWord replaces the
 * adapter's rows on page 1 and appends them on later pages.
 */
package com.fentania.module.inspiration.search.fragment

import android.util.Log
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.fentania.module.common.base.LazyloadFragment
import com.fentania.module.common.base.LxBaseObserver
import com.fentania.module.common.entity.BaseEntity
import com.fentania.module.common.entity.inspiration.DrawingBoardBean
import com.fentania.module.common.http.RetrofitFactory
import com.fentania.module.common.http.RxScheduler
import com.fentania.module.common.utils.SpUtil
import com.fentania.module.common.widget.EmptyView
import com.fentania.module.inspiration.R
import com.fentania.module.inspiration.adapter.DrawingBoardAdapter

class SearchBoardFragment : LazyloadFragment() {

    override fun setContentView() = R.layout.fragment_search_board


    /**
     * Last keyword searched, reused by refresh and load-more. It may be null and is sent as is.
     */
    var keyword: String? = ""

    private var pageIndex = 1

    private val pageSize = 10

    var adapter: DrawingBoardAdapter? = null

    /**
     * Reads views through rootView, so the fragment's layout must already exist. Load-more is
     * turned back on because an earlier search may have ended on a short page.
     */
    fun setSearchKeyword(content: String?) {
        keyword = content
        pageIndex = 1
        rootView.findViewById<SmartRefreshLayout>(R.id.refresh_boards).setEnableLoadMore(true)
        searchByKeyWord(content)
    }

    override fun init() {

        adapter = DrawingBoardAdapter(context)

        // The empty-state view goes into the empty_view container, whose visibility
        // searchByKeyWord switches opposite to the grid's.
        val emptyView = context?.let { EmptyView(it) }

        emptyView!!.setWarnText("暂无更多数据哦~")

        rootView.findViewById<RelativeLayout>(R.id.empty_view).addView(emptyView)

        rootView.findViewById<SmartRefreshLayout>(R.id.refresh_boards)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    pageIndex++
                    searchByKeyWord(keyword)
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    pageIndex = 1
                    rootView.findViewById<SmartRefreshLayout>(R.id.refresh_boards).setEnableLoadMore(true)
                    searchByKeyWord(keyword)
                }
            })

        rootView.findViewById<RecyclerView>(R.id.rv_boards)
            .layoutManager = GridLayoutManager(context, 2)

        rootView.findViewById<RecyclerView>(R.id.rv_boards)
            .adapter = adapter

    }

    private fun searchByKeyWord(content: String?) {
        // The stored user id text is parsed with toLong, which throws NumberFormatException if it
        // is not a number, before any request is sent.
        val userId = SpUtil.getStringSF(context, "userId").toLong()
        RetrofitFactory.getInstance().API()
            .searchBoards("ins", pageIndex, pageSize, content, userId)
            .compose(RxScheduler.Flo_io_main())
            .subscribe(object : LxBaseObserver<DrawingBoardBean>() {
                override fun onSuccess(t: BaseEntity<DrawingBoardBean>?) {
                    if (t?.isSuccess!!) {
                        val data = t.data
                        // Whether the grid or the empty view is shown depends on data.total, not
                        // on this page's row count.
                        if (data.total > 0) {
                            rootView.findViewById<RelativeLayout>(R.id.empty_view).visibility = View.GONE
                            // the list may have been hidden by an earlier empty result
                            rootView.findViewById<RecyclerView>(R.id.rv_boards).visibility = View.VISIBLE
                            rootView.findViewById<SmartRefreshLayout>(R.id.refresh_boards).finishLoadMore()
                            rootView.findViewById<SmartRefreshLayout>(R.id.refresh_boards).finishRefresh()
                            // With pageSize 10, a page of 4 rows is taken as the last one and
                            // disables load-more.
                            if (data.rows?.size!! < pageSize) {
                                rootView.findViewById<SmartRefreshLayout>(R.id.refresh_boards).setEnableLoadMore(false)
                            }
                            // Page 1 replaces the adapter's rows, so a new keyword or a refresh
                            // drops old results. Later pages are appended.
                            if (pageIndex == 1) {
                                adapter?.setList(data.rows)
                            } else {
                                adapter?.addDatas(data.rows)
                            }
                        } else {
                            // When there are no results, the indicators stop, the grid is hidden
                            // and the empty view is shown, whichever page was asked for.
                            rootView.findViewById<SmartRefreshLayout>(R.id.refresh_boards).finishLoadMore()
                            rootView.findViewById<SmartRefreshLayout>(R.id.refresh_boards).finishRefresh()
                            rootView.findViewById<RecyclerView>(R.id.rv_boards).visibility = View.GONE
                            rootView.findViewById<RelativeLayout>(R.id.empty_view).visibility = View.VISIBLE
                        }
                    }
                }

                override fun onFail(throwable: Throwable?) {
                    // a failed page is asked for again by the next load-more
                    rootView.findViewById<SmartRefreshLayout>(R.id.refresh_boards).finishLoadMore()
                    rootView.findViewById<SmartRefreshLayout>(R.id.refresh_boards).finishRefresh()
                    // For example, a failed page 3 sets pageIndex back to 2, while a failed page 1
                    // stays at 1.
                    if (pageIndex > 1) pageIndex -= 1
                    Log.i("error", throwable?.message ?: "")
                }
            })
    }

    /**
     * Left empty, so nothing loads when the fragment becomes visible until setSearchKeyword is
     * called.
     */
    override fun lazyLoad() {
    }

}
