/*
 * Binds rows of followed drawing boards into a list, showing up to three thumbnails, a title, a
 * picture count and a follow label, and opens DrawingBoardDetailActivity with the board id when a
 * row is tapped. The follow label is hidden when the board's author id equals the user id read
 * from shared preferences. Otherwise tapping the label calls cancelConcern, which sends an
 * unfollow request through RetrofitFactory, composed with RxScheduler.Obs_io_main(). On a success
 * result the row is removed from the adapter's list and the adapter is notified of the removal and
 * of the rows after it; a failure leaves the list as it was.
 */
package com.fentania.module.inspiration.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import com.fentania.module.common.base.BaseAdapter
import com.fentania.module.common.entity.BaseEntity
import com.fentania.module.common.entity.BaseObserver
import com.fentania.module.common.entity.inspiration.MyLikeRow
import com.fentania.module.common.http.RetrofitFactory
import com.fentania.module.common.http.RxScheduler
import com.fentania.module.common.utils.SpUtil
import com.fentania.module.inspiration.R
import com.fentania.module.inspiration.activity.DrawingBoardDetailActivity

class MyInterestDrawingBoardAdapter(private val context: Context?) :
    BaseAdapter<MyLikeRow>(context) {

    override fun getLayoutId(): Int {
        return R.layout.adapter_drawingboard
    }

    override fun bindViewData(
        baseViewHolder: BaseViewHolder?,
        rowsEntity: MyLikeRow?,
        position: Int
    ) {
        // The first three thumbnails fill the matching slots. The slots are emptied first, so a
        // recycled row keeps no picture of the board it showed before.
        val path = rowsEntity?.article?.thumbnails?.take(3)
        for (slot in arrayOf(R.id.sl_drawingboard_one, R.id.sl_drawingboard_two, R.id.sl_drawingboard_three)) baseViewHolder?.setCustomPic(slot, null)
        // Only sizes 1, 2 and 3 fill slots; a null or empty thumbnail list leaves all three slots
        // cleared by the loop above. Each branch fills slots in order, so two thumbnails fill the
        // first and second slots and leave the third empty.
        if (path?.size == 1) {
            path[0].let {
                // The trim predicate removes every character up to and including the space from
                // both ends, so control characters around a path are stripped along with spaces.
                baseViewHolder?.setCustomPic(
                    R.id.sl_drawingboard_one,
                    it.trim { it1 -> it1 <= ' ' })
            }
        } else if (path?.size == 2) {
            path[0].let {
                baseViewHolder?.setCustomPic(
                    R.id.sl_drawingboard_one,
                    it.trim { it1 -> it1 <= ' ' })
            }
            path[1].let {
                baseViewHolder?.setCustomPic(
                    R.id.sl_drawingboard_two,
                    it.trim { it1 -> it1 <= ' ' })
            }
        } else if (path?.size == 3) {
            path[0].let {
                baseViewHolder?.setCustomPic(
                    R.id.sl_drawingboard_one,
                    it.trim { it1 -> it1 <= ' ' })
            }
            path[1].let {
                baseViewHolder?.setCustomPic(
                    R.id.sl_drawingboard_two,
                    it.trim { it1 -> it1 <= ' ' })
            }
            path[2].let {
                baseViewHolder?.setCustomPic(
                    R.id.sl_drawingboard_three,
                    it.trim { it1 -> it1 <= ' ' })
            }
        }

        // The stored user id is a string and is converted to Long on every bind; for example, a
        // stored "42" hides the label on boards whose authorUserId is 42.
        val userId = SpUtil.getStringSF(context, "userId").toLong()
        if (rowsEntity?.article?.authorUserId == userId) {
            baseViewHolder?.get<View>(R.id.tv_drawingborad_attention)?.visibility = View.GONE
        } else {
            baseViewHolder?.get<View>(R.id.tv_drawingborad_attention)?.visibility = View.VISIBLE
            val tv = baseViewHolder?.get(R.id.tv_drawingborad_attention) as TextView
            tv.text = "已关注"
            tv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The position is the one this row had when it was bound, and cancelConcern
                    // removes the list entry at that index.
                    cancelConcern(rowsEntity?.article?.id, position)
                }
            })
        }

        baseViewHolder?.setText(R.id.tv_drawingborad_title, rowsEntity?.article?.title)
        baseViewHolder?.setText(
            R.id.tv_drawingborad_viewNum,
            (rowsEntity?.article?.picNum).toString() + ""
        )

        baseViewHolder?.itemView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(context, DrawingBoardDetailActivity::class.java)
                intent.putExtra("boardId", rowsEntity?.article?.id)
                context?.startActivity(intent)
            }
        })
    }

    /**
     * Unfollows the board for the current user and, only when the server reports success, drops
     * the row at the given index from the list.
     */
    private fun cancelConcern(boardId: Long?, position: Int) {
        val userId = SpUtil.getStringSF(context, "userId").toLong()
        RetrofitFactory.getInstance().API()
            .cancelAttentionBoard(userId, boardId)
            .compose(RxScheduler.Obs_io_main())
            .subscribe(object : BaseObserver<Void>() {
                override fun onSuccess(t: BaseEntity<Void>?) {
                    if (t?.isSuccess!!) {
                        // Removal must happen before notifying, so the adapter's count already
                        // matches the shortened list.
                        list.removeAt(position)
                        notifyItemRemoved(position)
                        // 刷新被删除数据，以及其后面的数据
                        notifyItemRangeChanged(position, list.size - position)
                    }
                }

                // Errors are ignored, so the row stays and the label keeps its followed text.
                override fun onFail(throwable: Throwable?) {

                }
            })
    }
}
