/*
 * Shows one category's boards in a two-column grid, fetched a page at a time with pull-to-refresh
 * and load-more. Paging state lives in pageIndex and the fixed pageSize: refresh resets pageIndex
 * to 1, load-more advances it, and getData sends both, with categoryId, to listCategoryBoards. A
 * response replaces the adapter's list on page 1 and appends on later pages. It turns load-more
 * off once a page comes back short or empty, and toggles the rl_empty container that holds an
 * EmptyView. lazyLoad reads categoryId from the arguments before its first request; until then it
 * is 0.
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
import com.fentania.module.common.entity.inspiration.DrawingBoardBean
import com.fentania.module.common.http.RetrofitFactory
import com.fentania.module.common.http.RxScheduler
import com.fentania.module.common.utils.ToastUtils
import com.fentania.module.common.widget.EmptyView
import com.fentania.module.inspiration.R
import com.fentania.module.inspiration.adapter.DrawingBoardAdapter

class DrawingBoardFragment : LazyloadFragment() {
    /**
     * Read from the "rowsId" argument in lazyLoad; any request sent before that uses 0.
     */
    private var categoryId : Long = 0

    /**
     * 1-based page number sent to the server; onFail steps it back only while it is above 1, so it
     * never drops below 1.
     */
    private var pageIndex = 1
    /**
     * Sets both the page size requested and the last-page threshold: a page with fewer rows than
     * this ends paging.
     */
    private val pageSize = 10

    private var mdrawingBoardAdapter: DrawingBoardAdapter? = null

    override fun setContentView(): Int {
        return R.layout.fragment_drawingboard
    }

    override fun init() {
        val gridLayoutManager: GridLayoutManager =
            GridLayoutManager(
                activity,
                2,
            )
        gridLayoutManager.orientation = RecyclerView.VERTICAL
        rootView.findViewById<RecyclerView>(R.id.rl_drawingboard_show).layoutManager = gridLayoutManager
        mdrawingBoardAdapter= DrawingBoardAdapter(context)
        rootView.findViewById<RecyclerView>(R.id.rl_drawingboard_show).adapter=mdrawingBoardAdapter

        val emptyView = EmptyView(context);
        rootView.findViewById<RelativeLayout>(R.id.rl_empty).addView(emptyView)

        rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is advanced before the request; if the request fails, onFail undoes
                // this step.
                pageIndex += 1;
                getData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex = 1;
                getData()
                // Each refresh turns load-more back on, since an earlier short or empty page may
                // have turned it off.
                rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(true)
            }

        })
    }

    override fun lazyLoad() {
        // getLong gives 0 when the "rowsId" key is absent, so the request then goes out for
        // category 0.
        categoryId= arguments!!.getLong("rowsId");

        getData()
    }

    //获取分类数据
    private fun getData() {
        RetrofitFactory.getInstance()
            .API()
            .listCategoryBoards("ins",pageIndex,pageSize,categoryId)
            .compose(RxScheduler.Obs_io_main())
            .subscribe(object : BaseObserver<DrawingBoardBean?>() {
                override fun onSuccess(t: BaseEntity<DrawingBoardBean?>) {
                    val drawingBoardBean = t.data
                    if(drawingBoardBean != null){
                        // The same handler serves refresh and load-more, so both indicators are
                        // finished whichever one started the request.
                        rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                        rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                        // An empty result shows the empty view only on the first page. An empty
                        // later page just ends paging.
                        if(drawingBoardBean.rows == null || drawingBoardBean.rows!!.isEmpty()){
                            rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
                            if(pageIndex == 1){
                                showEmptyView()
                            }
                            // On an empty first page the adapter is not cleared, so rows from
                            // before a refresh stay in the list.
                            return
                        }
                        rootView.findViewById<RelativeLayout>(R.id.rl_empty).visibility = View.GONE
                        //填充适配器数据
                       if(drawingBoardBean.rows!!.size < pageSize){
                           rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
                       }
                       // Page 1 replaces the list, which drops older results after a refresh;
                       // later pages append to it.
                       if(pageIndex == 1){
                           mdrawingBoardAdapter?.setList(drawingBoardBean.rows)
                       }else{
                           mdrawingBoardAdapter?.addDatas(drawingBoardBean.rows!!)
                       }
                    }
                }

                override fun onFail(throwable: Throwable) {
                    // a failed page is asked for again by the next load-more
                    rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                    rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                    if (pageIndex > 1) pageIndex -= 1
                    ToastUtils.showShortToast("请求链接地址有误！")
                }

            })
    }

    /**
     * Shows the empty container; a page with rows hides it again.
     */
    private fun showEmptyView() {
        rootView.findViewById<RelativeLayout>(R.id.rl_empty).visibility= View.VISIBLE
    }

}
