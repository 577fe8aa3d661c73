/*
 * Shows the user's collected cards in a two-column staggered grid, with pull-to-refresh and
 * page-by-page loading. pageIndex is the shared page counter: refresh and a result from the detail
 * screen reset it to 1, load-more raises it, and a failed request steps it back. Every path ends
 * in getMyCollectionData, whose success handler replaces the list for page 1 or appends to it
 * otherwise. It also turns load-more off once a page comes back shorter than pageSize. Tapping an
 * item opens the detail screen for a result, and a returned result also notifies the registered
 * OnGatherChangeListener.
 */
package com.fentania.module.inspiration.fragment

import android.content.Intent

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
import com.fentania.module.common.utils.SpUtil
import com.fentania.module.common.utils.ToastUtils
import com.fentania.module.inspiration.R
import com.fentania.module.inspiration.activity.InspirationDetailsActivity
import com.fentania.module.inspiration.adapter.MyCollectionAdapter

class MyCollectionFragment : LazyloadFragment() {
    var adapter: MyCollectionAdapter? = null
    private var onGatherChangeListener: OnGatherChangeListener? = null
    /**
     * 1-based page counter sent with every request and read again in the success handler to choose
     * between replacing and appending.
     */
    private var pageIndex = 1
    private val pageSize = 10
    /**
     * Backing list handed to the adapter; page 1 clears it and refills it in place.
     */
    private var datas = ArrayList<GatherBean.RowsBean>()
    private var position = -1

    override fun setContentView(): Int {
        return R.layout.fragment_my_collection
    }

    /**
     * The listener is notified only from onActivityResult, after the detail screen returns with
     * data.
     */
    fun setOnGatherChangeListener(onGatherChangeListener: OnGatherChangeListener) {
        this.onGatherChangeListener = onGatherChangeListener
    }

    override fun init() {
        adapter = MyCollectionAdapter(
            context!!,
            datas,
            object : MyCollectionAdapter.OnItemClickListener {
                override fun click(position: Int, rowsBean: GatherBean.RowsBean) {
                    //传递卡片id
                    val intent = Intent(context, InspirationDetailsActivity::class.java)
                    intent.putExtra("isMine", true)
                    intent.putExtra("id", rowsBean.id)
                    this@MyCollectionFragment.position = position
                    // The request code COLLECTION_DETAIL is what onActivityResult matches to
                    // reload the list.
                    startActivityForResult(intent, COLLECTION_DETAIL)
                }
            })
        // Two spans, scrolling vertically, give the staggered two-column grid.
        rootView.findViewById<RecyclerView>(R.id.rv_collection_show)
            .layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        rootView.findViewById<RecyclerView>(R.id.rv_collection_show).adapter = adapter
        rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // The counter is raised before the request goes out, so getMyCollectionData
                    // asks for the next page; onFail undoes this.
                    pageIndex++
                    //请求下一页数据

                    getMyCollectionData()
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Going back to page 1 makes the success handler clear datas and replace the
                    // adapter list instead of appending.
                    pageIndex = 1
                    getMyCollectionData()
                    //刷新完成
                    rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled detail screen without result data leaves the list and listener untouched.
        if (requestCode == COLLECTION_DETAIL && data != null) {
            this.pageIndex = 1
            onGatherChangeListener?.change()
            getMyCollectionData()
        }
    }

    override fun lazyLoad() {
        getMyCollectionData()
    }

    //请求我的收藏数据
    private fun getMyCollectionData() {
        // The stored userId must be a numeric string, because toLong throws on anything else,
        // including an empty value.
        val userId = SpUtil.getStringSF(context, "userId")
        RetrofitFactory.getInstance().API().getGatherList(
            userId.toLong(),
            pageIndex,
            pageSize
        )
            .compose(RxScheduler.Flo_io_main())
            .subscribe(object : LxBaseObserver<GatherBean>() {
                override fun onSuccess(t: BaseEntity<GatherBean>?) {
                    if (t?.isSuccess!!) {
                        // When total is 0 the list is emptied and showEmptyView runs.
                        if (t.data.total > 0) {
                            // a reloaded first page pages on again, until its own short page
                            if (pageIndex == 1) rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(true)
                            // A page shorter than pageSize is taken as the last one; for example,
                            // 7 rows against a pageSize of 10 turns load-more off until page 1 is
                            // loaded again.
                            if (t.data.rows.size < pageSize) {
                                rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                                    .setEnableLoadMore(false)
                                rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                                    .finishLoadMore()
                            }
                            rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                                .finishLoadMore()
                            // Page 1 comes from the initial load, a refresh or a return from
                            // details, so the old rows are dropped rather than kept.
                            if (pageIndex == 1) {
                                //刷新操作
                                datas.clear()
                                datas.addAll(t.data.rows)
                                adapter?.setList(datas)
                            } else {
                                //加载更多
                                adapter?.addDatas(t.data.rows)
                            }
                        } else {
                            //首页空白页
                            datas.clear()
                            // The adapter is given the now empty list so that no stale cards stay
                            // on screen.
                            adapter?.setList(datas)
                            showEmptyView()
                        }
                    } else {
                        // The server's message is shown when the response is not marked
                        // successful, and the list stays as it was.
                        ToastUtils.showShortToast(t.msg)
                    }
                }

                override fun onFail(throwable: Throwable?) {
                    // a failed page is asked for again by the next load-more
                    rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                    // For example, a failed page 3 sets the counter back to 2, so the next
                    // load-more asks for 3 again; page 1 is never lowered.
                    if (pageIndex > 1) pageIndex -= 1
                    ToastUtils.showShortToast(throwable?.message)
                }
            })

    }

    private fun showEmptyView() {

    }

    /**
     * Implemented by the host to react when the collection may have changed after the detail
     * screen.
     */
    interface OnGatherChangeListener {
        fun change()
    }

    companion object {
        const val COLLECTION_DETAIL = 1001
    }

}
