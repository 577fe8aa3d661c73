/*
 * Shows the inspiration images of one board in a four-column grid and lets the user select some or
 * all of them, then delete them or move them to another board. Selection is held in two places
 * that must agree: each row's isSelected flag and the selectRowsBeans list. The item-click
 * callback and the select-all toggle both update them. The delete and move buttons are shown only
 * while at least one row is selected. Move opens a board chooser that can also launch board
 * creation; that screen's result comes back through onActivityResult and triggers the same move
 * request. The list load started in initData reads boardId and the adapter, which initView sets,
 * so initView has to have run first.
 */
package com.fentania.module.inspiration.activity

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.fentania.module.common.base.BaseActivity
import com.fentania.module.common.entity.BaseEntity
import com.fentania.module.common.entity.BaseObserver
import com.fentania.module.common.entity.db.MyBoard
import com.fentania.module.common.entity.inspiration.DrawingBoardBean
import com.fentania.module.common.entity.inspiration.GatherBean
import com.fentania.module.common.http.RetrofitFactory
import com.fentania.module.common.http.RxScheduler
import com.fentania.module.common.utils.DialogUi
import com.fentania.module.common.utils.SpUtil
import com.fentania.module.inspiration.R
import com.fentania.module.inspiration.adapter.AcquisitionAdapter
import com.fentania.module.inspiration.adapter.OnItemClick
import com.fentania.module.inspiration.db.dao.MyBoardDaoOpe

class ManagementAcquisitionActivity : BaseActivity() {
    companion object {
        /**
         * Request code for the board-creation screen; onActivityResult matches on it to move the
         * selection into the newly created board.
         */
        const val ADD_DRAWBOARD = 1011
    }

    private var adapter: AcquisitionAdapter? = null
    /**
     * True while every loaded row is selected; it sets the select-all icon and label and decides
     * which branch the select-all click takes.
     */
    private var isSelectedAll = false
    private val pageSize = 20
    /**
     * Page requested by getPicList; when it is 1, the loaded list is replaced instead of appended
     * to.
     */
    private var pageNum = 1
    /**
     * Rows the user has picked; a move joins its ids and a delete iterates it, so it must mirror
     * each row's isSelected flag.
     */
    private var selectRowsBeans = ArrayList<GatherBean.RowsBean>()
    /**
     * All rows loaded so far; the adapter is given this list, and removals after a move or delete
     * edit it in place.
     */
    private var rowsBeans = ArrayList<GatherBean.RowsBean>()
    private lateinit var dialogUi: DialogUi
    val myBoardDaoOpe by lazy { MyBoardDaoOpe.getInstance() }
    /**
     * Board whose images are listed, read from the "id" extra; it stays 0 if the extra is absent.
     */
    private var boardId: Long = 0

    override fun initView() {
        changeStatusWhite(true)
        findViewById<FrameLayout>(R.id.fl_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
        //批量del和move
        dialogUi = DialogUi(this@ManagementAcquisitionActivity)
        // The adapter calls this with the tapped row and the full data list; the row is added to
        // or removed from the selection according to its current isSelected flag.
        adapter = AcquisitionAdapter(this@ManagementAcquisitionActivity, object : OnItemClick {
            override fun click(rowsBean: GatherBean.RowsBean, data: List<GatherBean.RowsBean>) {
                // Starts by assuming all rows are selected and clears the flag when any row is
                // unselected; for an empty data list it stays true.
                isSelectedAll = true
                // Becomes true if any row is selected, e.g. rows [selected, unselected] give
                // isVisual true and isSelectedAll false, so the buttons show but the select-all
                // icon is unchecked.
                var isVisual = false
                for (bean in data) {
                    if (bean.isSelected) {
                        isVisual = true
                    }
                    if (!bean.isSelected) {
                        isSelectedAll = false
                    }
                }
                if (!isSelectedAll) {
                    findViewById<ImageView>(R.id.rb_status).setImageResource(R.drawable.ic_rb_unchecked)
                    findViewById<TextView>(R.id.tv_select_all).text = "全选"
                } else {
                    findViewById<ImageView>(R.id.rb_status).setImageResource(R.drawable.ic_rb_checked)
                    findViewById<TextView>(R.id.tv_select_all).text = "取消全选"
                }
                if (rowsBean.isSelected) selectRowsBeans.add(rowsBean) else selectRowsBeans.remove(rowsBean)
                if (isVisual) {
                    findViewById<TextView>(R.id.tv_del_gather).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_move_gather).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.tv_del_gather).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_move_gather).visibility = View.GONE
                }
            }
        })
        // Delete first asks for confirmation in a fresh DialogUi and runs deleteGathers only when
        // that dialog's delete callback fires.
        findViewById<TextView>(R.id.tv_del_gather).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val ui = DialogUi(this@ManagementAcquisitionActivity)
                ui.delGather(object : DialogUi.OnDelClick {
                    override fun delete() {
                        deleteGathers()
                        ui.dismiss()
                    }
                })
            }
        })
        findViewById<TextView>(R.id.tv_move_gather).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Loads the user's boards from the local database for the chooser; the result is
                // asserted non-null.
                val listData: List<MyBoard> = myBoardDaoOpe.queryAll(this@ManagementAcquisitionActivity)!!
                dialogUi.showChooseBoardList(listData, object : DialogUi.OnItemClickListener {
                    override fun click(id: Long?, description: String?) {
                        // Picking an existing board moves the selection to it and closes the
                        // chooser.
                        moveGathersToOtherBoard(id)
                        dialogUi.dismiss()
                    }

                    // The no-argument click opens the board-creation screen; its result arrives in
                    // onActivityResult under ADD_DRAWBOARD.
                    override fun click() {
                        val intent_drawing = Intent(this@ManagementAcquisitionActivity, AddOrUpdateDrawingboardActivity::class.java)
                        startActivityForResult(intent_drawing, ADD_DRAWBOARD)
                    }
                })
            }
        })

        boardId = intent.getLongExtra("id", 0)
        findViewById<RecyclerView>(R.id.rv_gather_ist).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.rv_gather_ist).adapter = adapter
        //全选
        findViewById<LinearLayout>(R.id.ll_rb).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (isSelectedAll) {
                    isSelectedAll = false
                    findViewById<ImageView>(R.id.rb_status).setImageResource(R.drawable.ic_rb_unchecked)
                    findViewById<TextView>(R.id.tv_select_all).text = "全选"
                    for (bean in rowsBeans) {
                        bean.isSelected = false
                    }
                    findViewById<TextView>(R.id.tv_del_gather).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_move_gather).visibility = View.GONE
                    selectRowsBeans.clear()
                    adapter?.notifyDataSetChanged()
                } else {
                    isSelectedAll = true
                    // Clearing before addAll keeps rows that were picked one by one from appearing
                    // twice.
                    selectRowsBeans.clear()
                    selectRowsBeans.addAll(rowsBeans)
                    for (bean in rowsBeans) {
                        bean.isSelected = true
                    }
                    findViewById<TextView>(R.id.tv_del_gather).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_move_gather).visibility = View.VISIBLE
                    adapter?.notifyDataSetChanged()
                    findViewById<ImageView>(R.id.rb_status).setImageResource(R.drawable.ic_rb_checked)
                    findViewById<TextView>(R.id.tv_select_all).text = "取消全选"
                }
            }
        })
    }

    //移动图片至另一个面板
    fun moveGathersToOtherBoard(boardId: Long?) {
        val idsBuilder = StringBuilder()
        // Builds a comma-separated id list with no trailing comma, e.g. ids 5, 8 and 12 give
        // "5,8,12"; with nothing selected, the string is empty.
        for (i in 0 until selectRowsBeans.size) {
            if (i < selectRowsBeans.size - 1) {
                idsBuilder.append(selectRowsBeans[i].id.toString() + ",")
            } else {
                idsBuilder.append(selectRowsBeans[i].id.toString())
            }
        }
        val ids = idsBuilder.toString()
        RetrofitFactory.getInstance().API()
                .moveToBoard(ids, boardId)
                .compose(RxScheduler.Obs_io_main())
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(object : BaseObserver<Int>() {
                    override fun onSuccess(t: BaseEntity<Int>?) {
                        if (t?.isSuccess!!) {
                            val movedCount = t.data
                            val size = selectRowsBeans.size
                            // Acts only when the server reports moving exactly as many rows as
                            // were selected, e.g. 3 selected and data 3 updates the list, while
                            // data 2 leaves it as it was.
                            if (movedCount != null && movedCount == size) {
                                // Moving every loaded row leaves this board empty, so the screen
                                // closes instead of showing an empty grid.
                                if (selectRowsBeans.size == rowsBeans.size) {
                                    finish()
                                } else {
                                    rowsBeans.removeAll(selectRowsBeans)
                                    adapter?.setList(rowsBeans)
                                    selectRowsBeans.clear()
                                }
                            }
                        }
                    }

                    override fun onFail(e: Throwable?) {
                        Log.i("error", e?.message)
                    }
                })
    }

    //del灵感图
    fun deleteGathers() {
        // Sends one delete request per selected row, each with type "ins" and that row's id.
        for (bean in selectRowsBeans) {
            if (bean.isSelected) {
                RetrofitFactory.getInstance().API().deleteGather("ins", bean.id)
                        .compose(RxScheduler.Obs_io_main())
                        .subscribe(object : BaseObserver<Void>() {
                            override fun onSuccess(voidBaseEntity: BaseEntity<Void>?) {
                                if (voidBaseEntity?.isSuccess!!) {
                                    // On any single successful response, the whole selection is
                                    // removed from rowsBeans, the grid is refreshed and the
                                    // selection is cleared.
                                    rowsBeans.removeAll(selectRowsBeans)
                                    adapter?.setList(rowsBeans)
                                    selectRowsBeans.clear()
                                    Log.i("delSuccess", bean.id.toString())
                                }
                            }

                            override fun onFail(e: Throwable?) {
                            }
                        })
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result that carries data is handled: the chooser is closed, and the new board's
        // id, read from the serialized "rowsBean" extra, becomes the move target.
        if (requestCode == ADD_DRAWBOARD && data != null) {
            dialogUi.dismiss()
            val rowsBean = data.getSerializableExtra("rowsBean") as DrawingBoardBean.RowsBean
            moveGathersToOtherBoard(rowsBean.id)
        }
    }

    override fun initData() {
        //获取图片列表
        getPicList()
    }

    private fun getPicList() {
        // Requests one page of type "ins" for boardId and the user id stored in shared
        // preferences; toLong throws if that stored value is not a number.
        RetrofitFactory.getInstance().API().myBoardList("ins", pageNum, pageSize, boardId, SpUtil.getStringSF(this, "userId").toLong())
                .compose(RxScheduler.Obs_io_main())
                .subscribe(object : BaseObserver<GatherBean>() {
                    override fun onSuccess(t: BaseEntity<GatherBean>?) {
                        if (t?.isSuccess!!) {
                            val bean = t.data
                            val total = bean.total
                            // A total of 0 only disables load-more and leaves rowsBeans unchanged.
                            if (total > 0) {
                                val list = bean.rows
                                if (pageNum == 1) {
                                    rowsBeans.clear()
                                }
                                rowsBeans.addAll(list)
                                adapter?.setList(rowsBeans)
                                findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                                // A page shorter than pageSize is treated as the last one, so
                                // load-more is turned off, e.g. 13 rows with pageSize 20.
                                if (list.size < pageSize) {
                                    findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
                                    findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                                }
                            } else {
                                findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
                            }
                        }
                    }

                    override fun onFail(e: Throwable?) {
                    }
                })
    }

    /**
     * Layout inflated for this screen.
     */
    override fun getContentViewId(): Int {
        return R.layout.activity_management_acquisition
    }
}
