/*
 * Shows one drawing board per row: up to three thumbnails, the title, the picture count and a
 * follow button, and opens DrawingBoardDetailActivity when the row is tapped. The follow button is
 * hidden when the board's authorUserId equals the stored user id. Otherwise its text and click
 * action come from the row's isLiked. A click calls concernBoard or cancelConcern. Each sends its
 * request and, on a successful reply, flips isLiked in the adapter's list and rebinds that row, so
 * bindViewData redraws the button in its new state.
 */
package com.fentania.module.inspiration.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import com.fentania.module.common.base.BaseAdapter
import com.fentania.module.common.entity.BaseEntity
import com.fentania.module.common.entity.BaseObserver
import com.fentania.module.common.entity.inspiration.ConcernBoard
import com.fentania.module.common.entity.inspiration.DrawingBoardBean
import com.fentania.module.common.http.RetrofitFactory
import com.fentania.module.common.http.RxScheduler
import com.fentania.module.common.utils.SpUtil
import com.fentania.module.inspiration.R
import com.fentania.module.inspiration.activity.DrawingBoardDetailActivity

class DrawingBoardAdapter(private val context: Context?) : BaseAdapter<DrawingBoardBean.RowsBean>(context) {
    override fun getLayoutId() = R.layout.adapter_drawingboard

    override fun bindViewData(
        baseViewHolder: BaseViewHolder?,
        rowsEntity: DrawingBoardBean.RowsBean?,
        position: Int
    ) {
        // The first three thumbnails fill the slots in order. The slots are emptied first, so a
        // recycled row keeps no picture of the board it showed before.
        val thumbnails = rowsEntity?.thumbnails?.take(3)
        for (slot in arrayOf(R.id.sl_drawingboard_one, R.id.sl_drawingboard_two, R.id.sl_drawingboard_three)) baseViewHolder?.setCustomPic(slot, null)
        // A null or empty thumbnail list matches no branch and leaves all slots empty. A board
        // with five thumbnails is cut to three by take(3) and fills every slot.
        when (thumbnails?.size) {
            1 -> {
                baseViewHolder?.setCustomPic(R.id.sl_drawingboard_one, thumbnails[0].trim())
            }
            2 -> {
                baseViewHolder?.setCustomPic(R.id.sl_drawingboard_one, thumbnails[0].trim())
                baseViewHolder?.setCustomPic(R.id.sl_drawingboard_two, thumbnails[1].trim())
            }
            3 -> {
                baseViewHolder?.setCustomPic(R.id.sl_drawingboard_one, thumbnails[0].trim())
                baseViewHolder?.setCustomPic(R.id.sl_drawingboard_two, thumbnails[1].trim())
                baseViewHolder?.setCustomPic(R.id.sl_drawingboard_three, thumbnails[2].trim())
            }
        }

        // The stored "userId" must parse as a Long, or toLong throws while the row is being bound.
        val userId = SpUtil.getStringSF(context, "userId").toLong()

        // Equal ids mean the signed-in user owns this board, so there is nothing to follow.
        if (rowsEntity?.authorUserId == userId) {//我自己的画板
            baseViewHolder?.get<TextView>(R.id.tv_drawingborad_attention)?.visibility =
                View.GONE
        } else {
            baseViewHolder?.get<TextView>(R.id.tv_drawingborad_attention)?.visibility =
                View.VISIBLE
            val tv_drawingborad_attention = baseViewHolder?.get<View>(R.id.tv_drawingborad_attention) as TextView
            // isLiked must be non-null here. The listener is set again on each bind, so the click
            // action matches the text the button shows.
            when (rowsEntity?.isLiked!!) {
                true -> {//已关注
                    tv_drawingborad_attention.text = "已关注"
                    tv_drawingborad_attention.setOnClickListener {
                        cancelConcern(rowsEntity.id, position)//取消关注
                    }
                }
                false -> {//未关注
                    tv_drawingborad_attention.text = "+关注"
                    tv_drawingborad_attention.setOnClickListener {
                        concernBoard(rowsEntity.id, position)//关注画板
                    }
                }
            }
        }


        baseViewHolder?.setText(R.id.tv_drawingborad_title, rowsEntity!!.title)
        baseViewHolder?.setText(R.id.tv_drawingborad_viewNum, (rowsEntity?.picNum).toString() + "")
        // The detail screen gets the row's id under the "boardId" extra. With a null context, no
        // activity is started.
        baseViewHolder?.itemView?.setOnClickListener {
            val intent = Intent(context, DrawingBoardDetailActivity::class.java)
            intent.putExtra("boardId", rowsEntity?.id)
            context?.startActivity(intent)
        }

    }

    //关注画板
    private fun concernBoard(boardId: Long?, position: Int) {
        // The user id is read again when the click happens, and the same Long parsing rule as in
        // bindViewData applies.
        val userId = SpUtil.getStringSF(context, "userId").toLong()
        RetrofitFactory.getInstance()
            .API()
            .attentionBoard(userId, boardId)
            .compose(RxScheduler.Obs_io_main())
            .subscribe(object : BaseObserver<ConcernBoard?>() {
                override fun onSuccess(concernBoard: BaseEntity<ConcernBoard?>?) {
                    // onFail is empty, so a failed request or a reply that is not a success leaves
                    // the row and its button as they were.
                    if (concernBoard?.isSuccess!!) {
                        // position is the value captured when the row was bound. notifyItemChanged
                        // rebinds the row, which then shows "已关注" and the cancel action.
                        val rowsBean = list[position]
                        rowsBean.isLiked = true
                        notifyItemChanged(position)
                    }
                }

                override fun onFail(e: Throwable?) {}
            })
    }

    //取消关注画板
    private fun cancelConcern(boardId: Long?, position: Int) {
        val userId = SpUtil.getStringSF(context, "userId").toLong()
        RetrofitFactory.getInstance()
            .API()
            .cancelAttentionBoard(userId, boardId)
            .compose(RxScheduler.Obs_io_main())
            .subscribe(object : BaseObserver<Void?>() {
                override fun onSuccess(concernBoard: BaseEntity<Void?>?) {
                    // This mirrors concernBoard: success clears isLiked and rebinds the row, which
                    // then shows "+关注" and the follow action again.
                    if (concernBoard?.isSuccess!!) {
                        val rowsBean = list[position]
                        rowsBean.isLiked = false
                        notifyItemChanged(position)
                    }
                }

                override fun onFail(e: Throwable?) {}
            })
    }
}
