/*
 * Loads the inspiration gather list page by page into a two-column staggered grid with
 * pull-to-refresh and load-more. lazyLoad sends the first request. Refresh resets pageIndex to 1
 * and load-more raises it, and both then call reqData, which reads pageIndex when it builds the
 * request. Rows build up in datas, the whole list goes to the adapter after each good page, and a
 * failure steps pageIndex back.
 */
package com.fentania.module.inspiration.fragment

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.fentania.module.common.base.LazyloadFragment
import com.fentania.module.common.entity.BaseEntity
import com.fentania.module.common.entity.BaseObserver
import com.fentania.module.common.entity.inspiration.GatherBean
import com.fentania.module.common.http.RetrofitFactory
import com.fentania.module.common.http.RxScheduler
import com.fentania.module.common.utils.ToastUtils
import com.fentania.module.inspiration.R
import com.fentania.module.inspiration.adapter.NewestAdapter

// 灵感最新页面
class NewestFragment : LazyloadFragment() {

    override fun setContentView(): Int = R.layout.fragment_newest

    private var mnewestAdapter: NewestAdapter? = null

    /**
     * One-based page number shared by the listeners and reqData; it is changed before each
     * request, not after the response.
     */
    private var pageIndex = 1
    private val pageSize = 10

    /**
     * Holds all rows loaded so far. It is cleared only when a non-empty page 1 arrives, so an
     * empty refresh keeps the old rows.
     */
    private var datas: ArrayList<GatherBean.RowsBean> = arrayListOf()

    override fun init() {
        val manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        rootView.findViewById<RecyclerView>(R.id.re_newest_show)
            .layoutManager = manager
        mnewestAdapter = NewestAdapter(context)
        rootView.findViewById<RecyclerView>(R.id.re_newest_show).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Asks the staggered grid to recompute which column each item sits in, so gaps
                // left by items of differing height can close as scrolling changes state.
                manager.invalidateSpanAssignments()
            }
        })
        rootView.findViewById<RecyclerView>(R.id.re_newest_show).adapter = mnewestAdapter
        rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    pageIndex = 1
                    reqData()
                    // A short last page may have turned load-more off, and a refresh starts over,
                    // so it is turned back on.
                    rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                        .setEnableLoadMore(true)
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    pageIndex ++
                    reqData()
                }
            })
    }

    override fun lazyLoad() {
        reqData()
    }

    private fun reqData() {
        RetrofitFactory.getInstance().API()
            .listGather("ins", pageIndex, pageSize)
            .compose(RxScheduler.Obs_io_main())
            .subscribe(object : BaseObserver<GatherBean>() {
                override fun onSuccess(gatherBean: BaseEntity<GatherBean>?) {
                    if (gatherBean?.isSuccess!!) {
                        val data = gatherBean.data
                       // Both indicators are stopped because the callback cannot tell whether a
                       // refresh or a load-more started the request.
                       rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                       rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                        // An empty page returns here, leaving the list and the load-more switch
                        // unchanged.
                        if (data.total <= 0 || data.rows == null || data.rows.isEmpty()) {
                            return
                        }
                        // A short page marks the end. With pageSize 10, a page of 7 rows disables
                        // load-more. A last page of exactly 10 rows leaves it on, and the next
                        // request comes back empty.
                        if (data.rows.size < pageSize) {
                            rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
                        }
                        if (pageIndex == 1) {
                            datas.clear()
                        }
                        datas.addAll(data.rows)
                        // The adapter always receives the full accumulated list, not just the new
                        // page.
                        mnewestAdapter?.setList(datas)

                    }
                }

                override fun onFail(throwable: Throwable) {
                    // a failed page is asked for again by the next load-more
                    rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                    rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                    // For example, a failed page 3 sets pageIndex back to 2, while a failed page 1
                    // stays at 1.
                    if (pageIndex > 1) pageIndex -= 1
                    ToastUtils.showShortToast("请求链接地址有误！")
                }
            })
    }

}
