/*
 * Shows categories in a two-column vertical grid and reloads them on pull-to-refresh. init builds
 * the grid, the adapter and the refresh listener. Both lazyLoad and the refresh listener call
 * getClassifyData, which requests the category list and, when the answer has rows, replaces the
 * adapter's whole list. Load-more is turned off, so the list is always fetched as one piece and
 * the class keeps no paging state.
 */
package com.fentania.module.inspiration.fragment

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.fentania.module.common.base.LazyloadFragment
import com.fentania.module.common.entity.BaseEntity
import com.fentania.module.common.entity.BaseObserver
import com.fentania.module.common.entity.inspiration.ClassifyBean
import com.fentania.module.common.http.RetrofitFactory
import com.fentania.module.common.http.RxScheduler
import com.fentania.module.common.utils.ToastUtils
import com.fentania.module.inspiration.R
import com.fentania.module.inspiration.adapter.ClassifyAdapter

class ClassifyFragment : LazyloadFragment() {

    /**
     * Set in init and filled only by getClassifyData; each successful response with rows replaces
     * its contents rather than appending to them.
     */
    private var mclassifyAdapter: ClassifyAdapter? = null

    override fun setContentView(): Int {
        return R.layout.fragment_classify;
    }

    override fun init() {
        val gridLayoutManager: GridLayoutManager =
            GridLayoutManager(
                context,
                2,
            )
        gridLayoutManager.orientation = RecyclerView.VERTICAL
        rootView.findViewById<RecyclerView>(R.id.re_classify_show).layoutManager = gridLayoutManager
        mclassifyAdapter= ClassifyAdapter(context)
        rootView.findViewById<RecyclerView>(R.id.re_classify_show).adapter=mclassifyAdapter

        rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener(object :
            OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                getClassifyData()
            }
        })
        // With load-more off, pull-to-refresh is the only user action that sends a new request.
        rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
    }

    override fun lazyLoad() {
        getClassifyData()
    }

    //获取分类数据
    private fun getClassifyData() {
        RetrofitFactory.getInstance()
            .API()
            .listCategory()
            .compose(RxScheduler.Obs_io_main())
            .subscribe(object : BaseObserver<ClassifyBean?>() {
                override fun onSuccess(classifyBean: BaseEntity<ClassifyBean?>?) {
                    // The refresh indicator is stopped first, so it ends even when the rows turn
                    // out empty and the method returns early.
                    rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                    if (classifyBean != null) {
                        // A null or empty row list leaves the adapter as it is, so a refresh that
                        // returns nothing keeps the previous categories on screen.
                        if (classifyBean.data!!.rows == null || classifyBean.data!!.rows!!.isEmpty()) {
                            return
                        }
                        //填充适配器数据
                        mclassifyAdapter?.setList(classifyBean.data!!.rows)
                    }
                }

                override fun onFail(throwable: Throwable) {
                    // A failure only ends the indicator and shows a short toast; the list keeps
                    // its last contents.
                    rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                    ToastUtils.showShortToast("请求链接地址有误！")
                }

            })
    }

}
