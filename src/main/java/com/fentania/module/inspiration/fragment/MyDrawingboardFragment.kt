/*
 * Shows the user's drawing boards in a two-column grid, loaded page by page from the server, with
 * pull-to-refresh and load-more. init must run before any load: it creates the shared list beans,
 * the placeholder emptyBean, the adapter over that same list and the empty-state view. getDatas
 * fetches page pageIndex, rebuilds beans so that it ends with emptyBean, and switches between the
 * grid and the empty layout. Tapping an item opens an edit activity for a result and remembers its
 * index. onActivityResult then patches beans in place or reloads page 1, and tells an optional
 * UpdateDrawingBoardCount listener.
 */
package com.fentania.module.inspiration.fragment

import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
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
import com.fentania.module.common.entity.inspiration.DrawingBoardBean.RowsBean
import com.fentania.module.common.http.RetrofitFactory
import com.fentania.module.common.http.RxScheduler
import com.fentania.module.common.utils.SpUtil
import com.fentania.module.inspiration.R
import com.fentania.module.inspiration.activity.AddOrUpdateDrawingboardActivity
import com.fentania.module.inspiration.activity.EditSketchpadActivity
import com.fentania.module.inspiration.adapter.MyDrawingBoardAdapter
import com.fentania.module.inspiration.adapter.MyDrawingBoardAdapter.OnEditClick

class MyDrawingboardFragment : LazyloadFragment() {
    private var adapter: MyDrawingBoardAdapter? = null
    /**
     * Page number, counted from 1. Refresh paths reset it to 1, load-more raises it before the
     * request, and onFail lowers it again.
     */
    private var pageIndex = 1
    /**
     * Rows asked for per page; a page with fewer rows counts as the last one and turns load-more
     * off.
     */
    private val pageSize = 10
    /**
     * The same list instance is handed to the adapter in init, so changing it and then calling
     * notify updates the grid; after every successful load with data it ends with emptyBean.
     */
    private var beans: MutableList<RowsBean>? = null
    private var emptyView: View? = null

    companion object {
        /**
         * Request codes that tell onActivityResult which activity returned; the private setters
         * keep them read-only outside.
         */
        var EDIT_DRAWINGBOARD = 1008
            private set
        var EDIT_DRAW_CONTENT = 1010
            private set
    }

    override fun setContentView(): Int {
        return R.layout.fragment_my_drawingboard
    }

    override fun init() {
        beans = ArrayList()
        emptyBean = RowsBean()
        // context!! throws if the fragment is not attached when init runs.
        adapter = MyDrawingBoardAdapter(context!!, beans!!,
                object : OnEditClick {
                    override fun edit(position: Int, rowsBean: RowsBean) {
                        val intent = Intent(context, AddOrUpdateDrawingboardActivity::class.java)
                        intent.putExtra("board", rowsBean)
                        intent.putExtra("position", position)
                        // The EDIT_DRAW_CONTENT branch of onActivityResult reads this stored
                        // index, because it gets no position back from the result.
                        this@MyDrawingboardFragment.position = position
                        startActivityForResult(intent, EDIT_DRAWINGBOARD)
                    }

                    override fun onItemClick(position: Int, rowsBean: RowsBean) {
                        val intent = Intent(getContext(), EditSketchpadActivity::class.java)
                        intent.putExtra("position", position)
                        intent.putExtra("rowsBean", rowsBean)
                        this@MyDrawingboardFragment.position = position
                        startActivityForResult(intent, EDIT_DRAW_CONTENT)
                    }
                })
        rootView.findViewById<RecyclerView>(R.id.rv_my_drawingboard).layoutManager =
                GridLayoutManager(context, 2)
        rootView.findViewById<RecyclerView>(R.id.rv_my_drawingboard).adapter = adapter
        rootView.findViewById<SmartRefreshLayout>(R.id.smart_refresh_view)
                .setEnableLoadMore(true)
        rootView.findViewById<SmartRefreshLayout>(R.id.smart_refresh_view)
                .setEnableRefresh(true)
        rootView.findViewById<SmartRefreshLayout>(R.id.smart_refresh_view).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                pageIndex += 1
                getDatas()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex = 1
                getDatas()
            }
        })

        // Inflated without a parent so getDatas can attach it to the empty_view container; the
        // parent check there stops it being added twice.
        emptyView = LayoutInflater.from(context).inflate(R.layout.layout_view_empty, null)
    }

    /**
     * One shared placeholder row that is always kept as the last entry of beans.
     */
    private lateinit var emptyBean: RowsBean

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result with no Intent, for example after the back button, changes nothing; any result
        // with data also notifies the count listener.
        if (requestCode == EDIT_DRAWINGBOARD) {
            if (data != null) {
                if (updateDrawingBoardCount != null) {
                    updateDrawingBoardCount!!.update()
                }
                val isDel = data.getBooleanExtra("isDel", false)
                if (!isDel) {
                    // The cast throws if the rowsBean extra is missing or is not a RowsBean.
                    val bean = data.getSerializableExtra("rowsBean") as RowsBean
                    val position = data.getIntExtra("position", -1)
                    // The default of -1 for a missing position extra leaves the list unchanged.
                    if (position >= 0) {
                        if (beans != null) {
                            // Removing and re-adding at the same index replaces one board and
                            // keeps the size: with 6 items and position 3 the list shrinks to 5,
                            // then grows back to 6.
                            beans!!.removeAt(position)
                        }
                        if (beans != null) {
                            beans!!.add(position, bean)
                        }
                        if (adapter != null) {
                            adapter!!.notifyItemChanged(position)
                        }
                    }
                } else {
                    val position = data.getIntExtra("position", -1)
                    if (position >= 0) {
                        if (beans != null) {
                            beans!!.removeAt(position)
                        }
                        if (adapter != null) {
                            adapter!!.notifyItemRemoved(position)
                        }
                        if (adapter != null) {
                            // Rebinds every cell after the removed one so their positions stay
                            // current: deleting index 2 from 6 items leaves 5, and the range
                            // covers 2 to 4.
                            adapter!!.notifyItemRangeChanged(
                                    position,
                                    beans!!.size - position
                            )
                        }
                    }
                }
            }
        } else if (requestCode == EDIT_DRAW_CONTENT) {
            if (data != null) {
                if (updateDrawingBoardCount != null) {
                    updateDrawingBoardCount!!.update()
                }
                val isDel = data.getBooleanExtra("isDel", false)
                if (isDel) {
                    // Uses the index saved when the item was clicked, since this result carries no
                    // position.
                    if (position >= 0) {
                        if (beans != null) {
                            beans!!.removeAt(position)
                        }
                        if (adapter != null) {
                            adapter!!.notifyItemRemoved(position)
                        }
                        if (adapter != null) {
                            adapter!!.notifyItemRangeChanged(
                                    position,
                                    beans!!.size - position
                            )
                        }
                    }
                } else {
                    // An edit that is not a delete sends nothing back, so page 1 is fetched again.
                    pageIndex = 1
                    getDatas()
                }
            }
        }
    }

    interface UpdateDrawingBoardCount {
        fun update()
    }

    /**
     * Optional; when it is not set, the results are handled without telling anyone.
     */
    private var updateDrawingBoardCount: UpdateDrawingBoardCount? = null
    fun setUpdateDrawingBoardCount(updateDrawingBoardCount: UpdateDrawingBoardCount) {
        this.updateDrawingBoardCount = updateDrawingBoardCount
    }

    override fun onResume() {
        super.onResume()
        // Every resume reloads from page 1, including the return from the edit activities.
        pageIndex = 1
        getDatas()
    }

    override fun lazyLoad() {
        // Loads the current pageIndex without resetting it.
        getDatas()
    }

    fun addBoard(rowsBean: RowsBean){
        // Shows the grid even if the empty layout was visible, so the first board appears at once.
        rootView.findViewById<RelativeLayout>(R.id.empty_view).visibility = View.GONE
        rootView.findViewById<SmartRefreshLayout>(R.id.smart_refresh_view).visibility = View.VISIBLE
        if(adapter != null){
            adapter!!.addData(0,rowsBean)
        }
        if(adapter != null){
            // Rebinds the cells moved down by the insert at index 0: with beans.size of 5 the
            // range covers 1 to 4. beans!! throws if the list was never created.
            adapter!!.notifyItemRangeChanged(1,beans?.size!! -1)
        }
    }

    /**
     * Index of the last clicked item, -1 until an item is clicked.
     */
    private var position = -1

    fun refresh(){
        // Public way to reload from page 1.
        pageIndex = 1
        getDatas()
    }

    /**
     * Starts a network request for page pageIndex.
     */
    private fun getDatas() {
            // toLong throws NumberFormatException if the stored userId is not a number.
            val userId = SpUtil.getStringSF(context,"userId").toLong()
            RetrofitFactory.getInstance().API().listMyBoards("ins", pageIndex, pageSize, userId)
                    .compose(RxScheduler.Obs_io_main())
                    .subscribe(object : BaseObserver<DrawingBoardBean>() {
                        override fun onSuccess(t: BaseEntity<DrawingBoardBean>) {
                            val data: DrawingBoardBean = t.data
                            // Both are called so that whichever indicator is running, refresh or
                            // load-more, stops.
                            rootView.findViewById<SmartRefreshLayout>(R.id.smart_refresh_view).finishRefresh()
                            rootView.findViewById<SmartRefreshLayout>(R.id.smart_refresh_view).finishLoadMore()
                            // An empty first page hides the list and shows the empty layout,
                            // leaving only the placeholder in beans.
                            if (pageIndex == 1) {
                                if (data.total == 0) {
                                    if (emptyView?.parent == null) {
                                        rootView.findViewById<RelativeLayout>(R.id.empty_view).addView(emptyView)
                                    }
                                    rootView.findViewById<SmartRefreshLayout>(R.id.smart_refresh_view).visibility = View.GONE
                                    rootView.findViewById<RelativeLayout>(R.id.empty_view).visibility = View.VISIBLE
                                    // Leaves only the placeholder, so a later load-more removes it
                                    // at the trailing-item step before appending.
                                    beans!!.clear()
                                    beans!!.add(emptyBean)
                                    adapter?.setList(beans!!)
                                    return
                                }
                                rootView.findViewById<SmartRefreshLayout>(R.id.smart_refresh_view).visibility = View.VISIBLE
                                rootView.findViewById<RelativeLayout>(R.id.empty_view).visibility = View.GONE
                                // a reloaded first page pages on again, until its own short page
                                rootView.findViewById<SmartRefreshLayout>(R.id.smart_refresh_view).setEnableLoadMore(true)
                            }
                            // rows!! throws if the response carries no rows.
                            val size = data.rows!!.size
                            // For example, with pageSize 10 a page of 7 rows turns load-more off
                            // until a refresh turns it back on.
                            if (size < pageSize) {
                                rootView.findViewById<SmartRefreshLayout>(R.id.smart_refresh_view).setEnableLoadMore(false)
                                rootView.findViewById<SmartRefreshLayout>(R.id.smart_refresh_view).finishLoadMore()
                            }
                            // A first page replaces the whole list instead of appending to it.
                            if (pageIndex == 1) {
                                beans!!.clear()
                            }
                            // the list always ends with a placeholder item; drop it before appending the next page
                            if (pageIndex != 1 && beans != null) {
                                // For example, page 1 with 10 rows leaves 11 entries; page 2 with
                                // 4 rows removes the placeholder (10), adds the rows (14), then
                                // adds the placeholder again (15).
                                beans!!.removeAt(beans!!.size - 1)
                            }
                            beans?.addAll(data.rows!!)
                            beans?.add(emptyBean)
                            if (adapter != null) {
                                // Passes the same list instance back to the adapter so the grid
                                // redraws.
                                adapter!!.setList(beans!!)
                            }
                        }

                        override fun onFail(throwable: Throwable) {
                            // a failed page is asked for again by the next load-more
                            rootView.findViewById<SmartRefreshLayout>(R.id.smart_refresh_view).finishRefresh()
                            rootView.findViewById<SmartRefreshLayout>(R.id.smart_refresh_view).finishLoadMore()
                            // Keeps pageIndex at 1 or more; a failed first page stays at 1.
                            if (pageIndex > 1) pageIndex -= 1
                            Log.i("error", throwable.message ?: "")
                        }
                    })
        }
}
