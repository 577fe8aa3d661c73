/*
 * Shows a bottom sheet that loads one page of comments for an id, renders them from mData through
 * commonAdapter, and lets the user add or remove entries. The tv_comment_tips button opens an
 * input popup; when it closes with text, addComment posts it and puts the server's row at the top.
 * getCommonList and addComment both change mData and then refresh the adapter, and they set
 * tv_empty and the list to opposite visibility, so a new comment can undo an earlier empty result.
 */
package com.fentania.module.common.widget

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.flyco.roundview.RoundTextView
import com.lxj.easyadapter.EasyAdapter
import com.lxj.easyadapter.MultiItemTypeAdapter
import com.lxj.easyadapter.ViewHolder
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.lxj.xpopup.util.XPopupUtils
import com.lxj.xpopup.widget.VerticalRecyclerView
import com.fentania.module.common.R
import com.fentania.module.common.entity.BaseEntity
import com.fentania.module.common.entity.BaseObserver
import com.fentania.module.common.entity.circle.CommentBean
import com.fentania.module.common.entity.circle.RowData
import com.fentania.module.common.http.RetrofitFactory
import com.fentania.module.common.http.RxScheduler
import com.fentania.module.common.utils.SpUtil

/**
 * Bottom sheet listing comments for the given id. Loading starts in onCreate, once the list and
 * its adapter exist.
 */
class CommentPopup(context: Context, id: Long) : BottomPopupView(context) {


    override fun getImplLayoutId(): Int {
        return R.layout.custom_bottom_popup
    }
    /**
     * Only the first page of up to 100 rows is ever requested; nothing advances pageIndex.
     */
    private val pageSize = 100
    private val pageIndex = 1
    /**
     * Backing list shared by the adapter, the delete handler, addComment and getCommonList; change
     * it only together with a notify on commonAdapter.
     */
    val mData: MutableList<RowData> = mutableListOf()
    var commonAdapter: EasyAdapter<RowData>? = null

    private val aid = id

    override fun onCreate() {
        super.onCreate()
        findViewById<RoundTextView>(R.id.tv_comment_tips).setOnClickListener {
            val popup = InputCommentBottomPopup(context)

            XPopup.Builder(context)
                .autoOpenSoftInput(true)
                .setPopupCallback(object : SimpleCallback() {
                    override fun onShow() {

                    }

                    override fun onDismiss() {
                        // Posts the comment when the input popup closes holding a non-empty one.
                        if (popup.getComment().isNotEmpty()) {
                            addComment(popup.getComment())
                        }
                    }

                })
                .asCustom(popup).show()
        }
        // Each row shows the owner's nickName and the content, with empty text for null fields.
        commonAdapter = object : EasyAdapter<RowData>(mData, R.layout.adapter_zhihu_comment) {
            override fun bind(holder: ViewHolder, t: RowData?, position: Int) {
                holder.setText(R.id.name, t?.belongUser?.nickName ?: "").setText(R.id.comment, t?.content ?: "")
                holder.getView<View>(R.id.btnDel).setOnClickListener { // 移除
                    // Deletes only from the local list and makes no request. The range notify
                    // rebinds the rows after the removed one so their delete handlers capture new
                    // positions: removing index 2 of 5 rebinds the rows that move to 2 and 3.
                    mData.removeAt(position)
                    commonAdapter!!.notifyItemRemoved(position)
                    commonAdapter!!.notifyItemRangeChanged(position, mData.size)
                }
            }
        }

        commonAdapter?.setOnItemClickListener(object :  MultiItemTypeAdapter.SimpleOnItemClickListener(){
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                // Tapping any row just closes the sheet; the completion block is empty.
                dismissWith {
                }

            }

        })

        var recyclerView = findViewById<VerticalRecyclerView>(R.id.recyclerView)
        recyclerView?.setHasFixedSize(true)
        recyclerView = findViewById<VerticalRecyclerView>(R.id.recyclerView)
        recyclerView?.setAdapter(commonAdapter)
        // Runs after the adapter is attached so results can be shown as soon as they arrive.
        getCommonList(aid)
    }

    private fun addComment(content: String) {
        // The stored userId string is parsed with toLong, so it must hold a number before a
        // comment is posted.
        RetrofitFactory.instance.API().addComment(aid, SpUtil.getStringSF(context, "userId").toLong(), content)
            .compose(RxScheduler.Obs_io_main()).subscribe(object : BaseObserver<RowData>() {
                override fun onFail(throwable: Throwable) {
                }

                override fun onSuccess(t: BaseEntity<RowData>?) {
                    if (t!!.isSuccess) {
                        // New comments go to index 0, the top of the list, using the row the
                        // server returns rather than the typed text.
                        mData.add(0, t.data)
                        commonAdapter!!.notifyDataSetChanged()
                        findViewById<TextView>(R.id.tv_empty).visibility = View.GONE
                        findViewById<VerticalRecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                    }
                }
            })
    }
    private fun getCommonList(id :Long) {
        // An id of -1 skips the request, leaving the list empty and the layout's default
        // visibility unchanged.
        if (id != -1L){
            val uid= SpUtil.getStringSF(context, "userId")
            RetrofitFactory.instance.API().getCommentList(id, true, "hot", pageIndex, pageSize, uid.toLong())
                .compose(RxScheduler.Obs_io_main()).subscribe(object : BaseObserver<CommentBean>() {
                    override fun onFail(throwable: Throwable) {
                    }

                    override fun onSuccess(t: BaseEntity<CommentBean>?) {
                        if (t!!.isSuccess) {
                            val data = t.data
                            val rows = data?.rows
                            // An empty or missing result hides the list and shows tv_empty instead.
                            if (rows?.isNotEmpty() == true) {
                                // Rows are appended rather than replacing mData, so a comment
                                // added before the response stays in front.
                                mData.addAll(rows!!)
                                commonAdapter!!.notifyDataSetChanged()

                            } else {
                                val tvEmpty = findViewById<TextView>(R.id.tv_empty)
                                tvEmpty.visibility = View.VISIBLE
                                var recyclerView = findViewById<VerticalRecyclerView>(com.fentania.module.common.R.id.recyclerView)
                                recyclerView.visibility = View.GONE
                            }

                        }
                    }

                })
        }

    }
    override fun onShow() {
        super.onShow()


    }


    override fun onDismiss() {


    }

    override fun getMaxHeight(): Int {
        // Caps the sheet at 65% of the window height; for example, 2000 px gives 1300.
        return (XPopupUtils.getWindowHeight(context) * .65f).toInt()
    }
}
