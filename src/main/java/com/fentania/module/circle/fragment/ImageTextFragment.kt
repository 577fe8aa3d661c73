/*
 * Shows a paged article list with pull-to-refresh and load-more, fetching pages of pageSize rows
 * from articleList. init builds the adapter and the refresh listener that the reply handler relies
 * on, so it has to run before any reply from lazyLoad arrives. Refresh resets pageIndex to 1 and
 * re-enables load-more, load-more advances pageIndex, and getDatas reads pageIndex to choose the
 * page. A first page replaces the rows, a later page is appended, and a short page turns load-more
 * off until the next refresh.
 */
package com.fentania.module.circle.fragment

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.fentania.module.circle.R
import com.fentania.module.circle.adapter.ImageTextAdapter
import com.fentania.module.common.base.LazyloadFragment
import com.fentania.module.common.base.LxBaseObserver
import com.fentania.module.common.entity.BaseEntity
import com.fentania.module.common.entity.circle.ImageTextBean
import com.fentania.module.common.entity.circle.Row
import com.fentania.module.common.http.RetrofitFactory
import com.fentania.module.common.http.RxScheduler

/**
 * Description:图文
 */
class ImageTextFragment : LazyloadFragment() {
    private lateinit var adapter: ImageTextAdapter
    /**
     * This list is handed to ImageTextAdapter in init, and the reply handler edits adapter.rows.
     */
    private var rows = mutableListOf<Row>()
    /**
     * A 1-based page number. It is the only request argument that changes between calls.
     */
    private var pageIndex :Int = 1
    /**
     * Also serves as the last-page threshold: a reply with fewer rows than this ends load-more.
     */
    private val pageSize :Int = 10

    companion object {
        @JvmStatic
        fun newInstance() = ImageTextFragment()
    }

    override fun init() {
        rootView.findViewById<RecyclerView>(R.id.rv_article_list)
            .setLayoutManager(LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false))
        // A context must be attached here, because the !! throws if there is none.
        adapter = ImageTextAdapter(rows,context!!)
        rootView.findViewById<RecyclerView>(R.id.rv_article_list).apply {
            adapter = this@ImageTextFragment.adapter
        }
        rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setOnRefreshLoadMoreListener(object :OnRefreshLoadMoreListener{
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Starting again at page 1 makes the reply clear the rows before adding new
                    // ones. Load-more is turned back on because an earlier short page may have
                    // turned it off.
                    pageIndex = 1
                    rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(true)
                    getDatas()
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Example: after page 2 is shown, this asks for page 3. If that request fails,
                    // onFail steps pageIndex back to 2.
                    pageIndex += 1
                    getDatas()
                }

            })
    }

    override fun lazyLoad() {
        getDatas()
    }

    override fun setContentView(): Int {
        return R.layout.fragment_image_text
    }

    private fun getDatas(){
        // Requests page pageIndex with pageSize rows. The request is disposed at ON_DESTROY.
        RetrofitFactory.getInstance().API().articleList(1,1,pageIndex ,pageSize)
            .compose(RxScheduler.Flo_io_main())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object :LxBaseObserver<ImageTextBean>(){
                override fun onSuccess(t: BaseEntity<ImageTextBean>?) {
                    // Both indicators are finished whichever one started the request, because
                    // refresh and load-more share this handler.
                    rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                    rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                        .finishLoadMore()
                    if (t?.isSuccess!!) {
                        // When total is 0 only a first page changes the rows: it empties them.
                        if (t.data.total > 0 || pageIndex == 1) {
                            if (pageIndex == 1) {
                                adapter.rows.clear()
                            }
                            // Example: if page 3 returns 4 of 10 rows, it is the last page and
                            // load-more stays off until onRefresh turns it back on. A full page of
                            // 10 rows keeps load-more on.
                            if (t.data.rows.size < pageSize) {
                                rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                                    .setEnableLoadMore(false)
                            }
                            // notifyDataSetChanged redraws the whole list, for a replaced first
                            // page as well as for an appended page.
                            adapter.rows.addAll(t.data.rows)
                            adapter.notifyDataSetChanged()
                        }
                    }
                }

                override fun onFail(throwable: Throwable?) {
                    rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                    rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                    // the failed page is asked for again by the next load-more
                    if (pageIndex > 1) pageIndex -= 1
                    Log.i("error",throwable?.message)
                }

            })
    }

}
