/*
 * Shows a two-column grid of boards the user follows, fetched page by page from the server, with
 * pull-to-refresh and load-more. init wires the grid, the refresh layout and an empty-state view,
 * and lazyLoad starts the first fetch. The refresh listener resets pageIndex to 1 and the
 * load-more listener raises it, each before calling getDatas. getDatas requests page pageIndex of
 * pageSize rows and either replaces or appends the adapter's rows. pageIndex is the state these
 * share: the listeners set it before the request, and onFail steps it back.
 */
package com.fentania.module.inspiration.fragment

import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.fentania.module.common.base.LazyloadFragment
import com.fentania.module.common.entity.BaseEntity
import com.fentania.module.common.entity.BaseObserver
import com.fentania.module.common.entity.inspiration.MyLikeDrawingBoard
import com.fentania.module.common.http.RetrofitFactory
import com.fentania.module.common.http.RxScheduler
import com.fentania.module.common.utils.SpUtil
import com.fentania.module.common.widget.EmptyView
import com.fentania.module.inspiration.R
import com.fentania.module.inspiration.adapter.MyInterestDrawingBoardAdapter

class MyInterestFragment : LazyloadFragment() {


    override fun setContentView(): Int {
        return R.layout.fragment_my_interest
    }

    override fun init() {
        rootView.findViewById<RecyclerView>(R.id.rv_concern).layoutManager = GridLayoutManager(context, 2)

        rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // The page is raised before the request so getDatas sends the new number;
                    // after page 2 has loaded, load-more asks for page 3.
                    pageIndex++
                    getDatas()
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Resetting to 1 makes the success branch call setList, so the rows are
                    // replaced instead of appended.
                    pageIndex = 1
                    getDatas()
                }

            })

        // context!! throws if the fragment has no context at this point.
        val emptyView = EmptyView(context!!)
        emptyView.setWarnText("暂无数据哦~")
        rootView.findViewById<RelativeLayout>(R.id.rl_empty).addView(emptyView)




        rootView.findViewById<RecyclerView>(R.id.rv_concern).layoutManager = GridLayoutManager(context, 2)
        // The response callbacks read this lateinit adapter, so it must be assigned before any
        // getDatas result arrives.
        adapter = MyInterestDrawingBoardAdapter(context)
        rootView.findViewById<RecyclerView>(R.id.rv_concern).adapter = adapter
    }

    override fun lazyLoad() {
        getDatas()
    }

    /**
     * Every request asks for 10 rows.
     */
    private val pageSize = 10
    /**
     * Pages are counted from 1.
     */
    var pageIndex = 1
    private lateinit var adapter: MyInterestDrawingBoardAdapter
    private fun getDatas() {

        // The user id is stored as text; toLong throws NumberFormatException if that text is not a
        // whole number.
        val userId = SpUtil.getStringSF(context, "userId").toLong()

        RetrofitFactory.getInstance().API().getMyConcernBoard("ins", userId, pageIndex, pageSize)
            .compose(RxScheduler.Obs_io_main()).subscribe(object : BaseObserver<MyLikeDrawingBoard>() {
                override fun onSuccess(t: BaseEntity<MyLikeDrawingBoard>?) {
                    if (t?.isSuccess!!) {
                        // The refresh and load-more indicators are finished with or without rows.
                        if (t.data.total > 0) {

                            rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                            rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                            // Page 1 replaces the grid's rows and later pages are added after the
                            // existing ones.
                            if (pageIndex == 1) {
                                adapter.setList(t.data.rows)
                            } else {
                                adapter.addDatas(t.data.rows)
                            }
                            rootView.findViewById<RelativeLayout>(R.id.rl_empty).visibility = View.GONE
                        } else {
                            rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                            rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                            rootView.findViewById<RelativeLayout>(R.id.rl_empty).visibility = View.VISIBLE
                        }
                    }
                }

                override fun onFail(throwable: Throwable?) {
                    // a failed page is asked for again by the next load-more
                    rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                    rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                    // pageIndex never drops below 1: if load-more to page 3 fails, pageIndex goes
                    // back to 2 and the next load-more sends 3 again.
                    if (pageIndex > 1) pageIndex -= 1
                }

            })
    }
}
