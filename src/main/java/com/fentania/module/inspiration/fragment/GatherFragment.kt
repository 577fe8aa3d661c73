/*
 * Shows one category's gathered items in a two-column staggered grid, paged with pull-to-refresh
 * and load-more. pageIndex and the fixed pageSize of 12 carry paging state between three places.
 * The refresh listener resets to page 1, the load-more listener advances the page, and getData
 * requests listGatherByCategory with both values and categoryId. A successful response replaces
 * the adapter's list on page 1 and appends after that. It turns load-more off once a page holds
 * fewer than 12 rows and shows the rl_empty container only for an empty first page. categoryId
 * comes from the arguments in lazyLoad and is 0 before that.
 */
package com.fentania.module.inspiration.fragment

import android.view.View
import android.widget.RelativeLayout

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
import com.fentania.module.common.widget.EmptyView
import com.fentania.module.inspiration.R
import com.fentania.module.inspiration.adapter.GatherAdapter

class GatherFragment : LazyloadFragment() {
    /**
     * Read from the "rowsId" argument in lazyLoad and sent with every request.
     */
    private var categoryId : Long = 0

    private var pageIndex = 1
    /**
     * Also the last-page threshold: any page shorter than this, empty pages included, turns
     * load-more off.
     */
    private val pageSize = 12

    private var mgatherAdapter: GatherAdapter? = null

    override fun setContentView(): Int {
        return R.layout.fragment_gather
    }

    override fun init() {
        // A staggered grid lets items in the two columns differ in height.
        var staggermanager = StaggeredGridLayoutManager(2 ,StaggeredGridLayoutManager.VERTICAL)

        rootView.findViewById<RecyclerView>(R.id.rl_gather_show).layoutManager = staggermanager
        mgatherAdapter= GatherAdapter(context)

        rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is advanced before the request; a failed request steps it back in
                // onFail.
                pageIndex += 1;
                getData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes the response replace the list instead of appending to it.
                pageIndex = 1;
                getData()
                // Each refresh re-enables load-more, since a short page earlier may have turned it
                // off.
                rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(true)
            }

        })

        rootView.findViewById<RecyclerView>(R.id.rl_gather_show).adapter=mgatherAdapter

        val emptyView = EmptyView(context);
        rootView.findViewById<RelativeLayout>(R.id.rl_empty).addView(emptyView)
    }

    override fun lazyLoad() {
        // getLong returns 0 when "rowsId" is missing, so requests then go out with category 0.
        categoryId= arguments!!.getLong("rowsId");

        getData()
    }

    //获取分类数据
    private fun getData() {
        RetrofitFactory.getInstance()
            .API()
            .listGatherByCategory("ins",pageIndex,pageSize,categoryId)
            .compose(RxScheduler.Obs_io_main())
            .subscribe(object : BaseObserver<GatherBean?>() {
                override fun onSuccess(t: BaseEntity<GatherBean?>) {
                    // Only a response flagged as successful is handled; otherwise nothing below
                    // runs and the list stays as it is.
                    if (t.isSuccess) {
                        val gatherBean = t.getData()
                        var rows : List<GatherBean.RowsBean>? = gatherBean!!.rows

                        // Both indicators are finished before the row checks, so the early return
                        // below still ends them.
                        rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                        rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                        // A null row list returns without touching load-more, the empty container
                        // or the adapter.
                        if(rows == null){
                            return
                        }
                        // Example: page 3 returning 5 rows is under 12, so load-more goes off and
                        // the 5 rows are appended. An empty page with 0 rows also turns it off
                        // here.
                        if(rows.size < pageSize){
                            rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
                        }

                        // An empty first page empties the list and shows the empty view; a page with
                        // rows hides it again.
                        if(pageIndex == 1 && rows.isEmpty()){
                            rootView.findViewById<RelativeLayout>(R.id.rl_empty).visibility = View.VISIBLE
                            mgatherAdapter!!.setList(rows)
                        }else{
                            rootView.findViewById<RelativeLayout>(R.id.rl_empty).visibility = View.GONE
                            if(pageIndex == 1){
                                mgatherAdapter!!.setList(rows)
                            }else{
                                // An empty later page lands here: it hides the empty container and
                                // appends nothing, since load-more was already turned off above.
                                mgatherAdapter!!.addDatas(rows)
                            }
                        }
                    }
                }

                override fun onFail(throwable: Throwable) {
                    // a failed page is asked for again by the next load-more
                    rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                    rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                    if (pageIndex > 1) pageIndex -= 1
                    ToastUtils.showShortToast("请求链接地址有误！")
                }

            })
    }

}
