/*
 * Shows the replies under one top-level comment. When the list ends with an entry whose id is 0,
 * that last entry becomes a load-more row. Tapping that row fetches the next page of replies from
 * the server. The new replies go in before the placeholder, and the whole list is redrawn. Tapping
 * an ordinary reply row hands that reply to the registered click listener.
 */
package com.fentania.module.inspiration.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fentania.module.common.entity.BaseEntity
import com.fentania.module.common.entity.BaseObserver
import com.fentania.module.common.entity.circle.CommentBean
import com.fentania.module.common.entity.circle.RowData
import com.fentania.module.common.http.RetrofitFactory
import com.fentania.module.common.http.RxScheduler
import com.fentania.module.common.utils.SpUtil
import com.fentania.module.inspiration.R

//与评论关联的回复列表
class ReplyAdapter(
    val context: Context,
    private var replyComments: ArrayList<RowData>,
    private val rootUserId: Long //一级评论的用户id
) : RecyclerView.Adapter<ReplyViewHolder>() {
    /**
     * Null until setOnCommentClickListener is called, so reply taps before then do nothing.
     */
    private var onCommentClickListener: OnCommentClickListener? = null
    /**
     * Comma-separated ids of the first three replies. It is built once in init and sent unchanged
     * with every load-more request. It stays empty when the initial list had three or fewer
     * entries.
     */
    private var exIds = StringBuilder()
    /**
     * The id-0 placeholder taken from the end of the initial list; loadMore re-appends it after a
     * full page so the load-more row stays last.
     */
    var emptyData: RowData? = null
    /**
     * Page asked for by the next load-more tap; it starts at 1 and advances only after a page
     * comes back full.
     */
    private var pageIndex = 1
    /**
     * Used both as the requested page size and as the threshold: a page with fewer than 5 rows is
     * treated as the last.
     */
    private val pageSize = 5

    companion object {
        const val TYPE_CUSTOM = 1
        const val TYPE_MORE = 2
    }

    /**
     * The list must not be empty: the last index is read without a size check, so an empty list
     * throws here.
     */
    init {
        //是否有空数据的标志
        if (replyComments[replyComments.size - 1].id == 0L) {
            emptyData = replyComments[replyComments.size - 1]
            //拼接已展示回复的评论id
            if (replyComments.size > 3)
                // With ids 11, 12, 13 first and a placeholder last (size 4), this builds
                // "11,12,13"; no comma follows index 2.
                for (i in 0..2) {
                    if (i < 2) exIds.append(replyComments[i].id.toString() + ",") else exIds.append(
                        replyComments[i].id.toString()
                    )
                }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReplyViewHolder {
        return if (viewType == TYPE_CUSTOM) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_gather_reply, parent, false)
            ReplyViewHolder(view)
        } else {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_gather_more, parent, false)
            ReplyViewHolder(view)
        }
    }

    /**
     * Counts the placeholder too, so the load-more row takes a position.
     */
    override fun getItemCount() = replyComments.size

    override fun getItemViewType(position: Int): Int {
        // Only the last position can be TYPE_MORE, and only while its entry has id 0. Once
        // loadMore drops the placeholder, the last reply renders as a normal row.
        return if (position != replyComments.size - 1) TYPE_CUSTOM
        else if (replyComments[replyComments.size - 1].id == 0L) {
            TYPE_MORE
        } else TYPE_CUSTOM
    }

    override fun onBindViewHolder(holder: ReplyViewHolder, position: Int) {
        when (getItemViewType(position)) {
            TYPE_CUSTOM -> {
                val replyComment = replyComments[position]
                // Replies addressed to the top-level commenter show as "name:content"; others add
                // 回复 and the target's nickname. A null nickname prints as "null" through the
                // string template.
                if (rootUserId == replyComment.toUser?.id) holder.itemView.findViewById<TextView>(
                    R.id.tv_reply
                ).text =
                    "${replyComments[position].belongUser?.nickName}:${replyComments[position].content}"
                else holder.itemView.findViewById<TextView>(R.id.tv_reply).text =
                    "${replyComments[position].belongUser?.nickName} 回复${replyComment.toUser?.nickName}:${replyComments[position].content}"
                holder.itemView.setOnClickListener {
                    // Reads the list at click time with the bound position, so the listener gets
                    // whatever entry sits at that index then.
                    onCommentClickListener?.click(replyComments[position])
                }
            }

            TYPE_MORE -> {
                holder.itemView.findViewById<TextView>(R.id.tv_more).setOnClickListener {
                    // Uses the first entry's rootCommentId for the whole list.
                    loadMore(replyComments[0].rootCommentId, exIds.toString())
                }
            }

            else -> {

            }
        }
    }

    private fun loadMore(rootCommentId: Long, exIds: String) {
        // toLong throws NumberFormatException if the stored userId is not a valid number.
        val userId = SpUtil.getStringSF(context, "userId").toLong()

        RetrofitFactory.getInstance().API()
            .getMoreReplyComment(rootCommentId, "hot", exIds, pageIndex, pageSize, userId)
            .compose(RxScheduler.Obs_io_main()).subscribe(object :
                BaseObserver<CommentBean>() {
                override fun onSuccess(t: BaseEntity<CommentBean>?) {
                    // Nothing changes when the response is not successful.
                    if (t?.isSuccess()!!) {
                        //加载数量小于分页量，不加载更多
                        if (t.data.rows.size < pageSize) {
                            // Short page: if, say, 3 rows arrive, the placeholder is removed and
                            // not re-added, so the load-more row is gone for good.
                            replyComments.removeAt(replyComments.size - 1)
                            replyComments.addAll(t.data.rows)
                        } else {
                            // Full page: 5 rows move pageIndex from 1 to 2 and put the placeholder
                            // back behind the new rows.
                            pageIndex += 1
                            replyComments.removeAt(replyComments.size - 1)
                            replyComments.addAll(t.data.rows)
                            replyComments.add(emptyData!!)
                        }
                        notifyDataSetChanged()
                    }
                }

                // Failures are only logged; the list and pageIndex stay as they were, so the next
                // tap asks for the same page again.
                override fun onFail(throwable: Throwable?) {
                    Log.i("error", throwable?.message ?: "")
                }
            })
    }

    fun setOnCommentClickListener(onCommentClickListener: OnCommentClickListener) {
        this.onCommentClickListener = onCommentClickListener
    }

    /**
     * Callback for taps on ordinary reply rows; the load-more row never fires it.
     */
    interface OnCommentClickListener {
        fun click(replyComment: RowData)
    }
}
