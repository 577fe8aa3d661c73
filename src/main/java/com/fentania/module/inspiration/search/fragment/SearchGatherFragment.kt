/*
 * Runs a paged keyword search and shows the results in a two-column staggered grid inside a
 * pull-to-refresh layout. A new search or a pull-down sets the page back to 1 and fetches it,
 * while each load-more moves on one page. All three paths go through getDatasByKeyword, which
 * shares pageIndex and keyword with them. A first page replaces the adapter's rows, later pages
 * are appended, and a zero total swaps the list for an empty view. init must have run before
 * searchByKeyword, because init builds the adapter and attaches the refresh listeners.
 */
package com.fentania.module.inspiration.search.fragment

import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.fentania.module.common.base.LazyloadFragment
import com.fentania.module.common.base.LxBaseObserver
import com.fentania.module.common.entity.BaseEntity
import com.fentania.module.common.entity.inspiration.GatherBean
import com.fentania.module.common.http.RetrofitFactory
import com.fentania.module.common.http.RxScheduler
import com.fentania.module.common.widget.EmptyView
import com.fentania.module.inspiration.R
import com.fentania.module.inspiration.adapter.GatherAdapter

class SearchGatherFragment :LazyloadFragment() {
    /**
     * One-based page number sent with each request; load-more raises it before fetching, and a
     * failure lowers it again.
     */
    private var pageIndex=1
    private val pageSize=10
    /**
     * Last searched keyword, reused by refresh and load-more so that they page through the same
     * query.
     */
    private var keyword=""
    /**
     * Stays null until init runs, so results that arrive before then are dropped by the safe
     * calls.
     */
    var adapter : GatherAdapter? = null

    override fun setContentView(): Int {
        return R.layout.fragment_search_gather
    }





    fun searchByKeyword(keyword: String) {
           this.keyword=keyword
        // a new keyword starts again from the first page, with load-more on again
        pageIndex = 1
        rootView.findViewById<SmartRefreshLayout>(R.id.refresh_gather).setEnableLoadMore(true)
        getDatasByKeyword(keyword)
    }


    override fun init() {
        rootView.findViewById<SmartRefreshLayout>(R.id.refresh_gather).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            // Load-more only advances the page, while a pull-down repeats the reset that
            // searchByKeyword does.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                pageIndex++
                getDatasByKeyword(keyword)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex = 1
                rootView.findViewById<SmartRefreshLayout>(R.id.refresh_gather).setEnableLoadMore(true)
                getDatasByKeyword(keyword)
            }

        })

        rootView.findViewById<RecyclerView>(R.id.rv_gathers).layoutManager=
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL).apply {

            }
        adapter =GatherAdapter(context).apply {

        }
        rootView.findViewById<RecyclerView>(R.id.rv_gathers).adapter=adapter
    var emptyView=EmptyView(activity!!)
        rootView.findViewById<RelativeLayout>(R.id.empty_view).addView(emptyView)
    }

    /**
     * Reads pageIndex when it is called, so callers set the page first; each request asks for
     * pageSize rows, which is 10.
     */
    private fun getDatasByKeyword(keyword: String) {
        RetrofitFactory.getInstance().API()
            .searchGather("ins", pageIndex, pageSize, "hot", keyword)
            .compose(RxScheduler.Flo_io_main()).subscribe(object : LxBaseObserver<GatherBean>() {
                override fun onSuccess(t: BaseEntity<GatherBean>?) {
                    if (t!!.isSuccess()) {
                        val data: GatherBean = t.data
                        if (data.total > 0) {
                            rootView.findViewById<RelativeLayout>(R.id.empty_view).visibility =
                                View.GONE
                            rootView.findViewById<SmartRefreshLayout>(R.id.refresh_gather).visibility =
                                View.VISIBLE
                            rootView.findViewById<SmartRefreshLayout>(R.id.refresh_gather)
                                .finishRefresh()
                            rootView.findViewById<SmartRefreshLayout>(R.id.refresh_gather)
                                .finishLoadMore()
                            // A page shorter than pageSize is taken as the last one: with 10 per
                            // page, a page 3 that returns 4 rows turns load-more off until the
                            // next search or refresh.
                            if (data.rows.size < pageSize) {
                                rootView.findViewById<SmartRefreshLayout>(R.id.refresh_gather)
                                    .setEnableLoadMore(false)
                            }
                            // Page 1 replaces the shown rows, so a new keyword's results do not
                            // mix with the old ones; later pages are appended.
                            if (pageIndex == 1) {
                                adapter?.setList(data.rows)
                            } else {
                                adapter?.addDatas(data.rows)
                            }
                        }else{
                            // A zero total stops any running spinner and shows the empty view in
                            // place of the list.
                            rootView.findViewById<SmartRefreshLayout>(R.id.refresh_gather).finishRefresh()
                            rootView.findViewById<SmartRefreshLayout>(R.id.refresh_gather).finishLoadMore()
                            rootView.findViewById<SmartRefreshLayout>(R.id.refresh_gather).visibility=View.GONE
                            rootView.findViewById<RelativeLayout>(R.id.empty_view).visibility=View.VISIBLE
                        }
                    }
                }

                override fun onFail(throwable: Throwable?) {
                    // The list keeps what it already shows, and a failed page is asked for again by
                    // the next load-more.
                    rootView.findViewById<SmartRefreshLayout>(R.id.refresh_gather).finishRefresh()
                    rootView.findViewById<SmartRefreshLayout>(R.id.refresh_gather).finishLoadMore()
                    // The guard keeps the page from dropping to 0 when the first fetch fails.
                    if (pageIndex > 1) pageIndex -= 1
                    Log.i("error", throwable?.message ?: "")
                }

            });
    }

    /**
     * Nothing loads here; results appear only after searchByKeyword or a pull-down.
     */
    override fun lazyLoad() {

    }
}
