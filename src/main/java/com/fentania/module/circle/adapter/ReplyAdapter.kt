/*
 * Lists the replies under one comment, with an optional trailing "load more" row that fetches
 * further pages from the server. A last row whose id is 0 is that placeholder. init keeps it in
 * emptyData and records the first three reply ids in exIds, which loadMore sends with each
 * request. Each successful page is appended before the placeholder, which is put back only while
 * pages come back full. Taps on ordinary replies go to the listener set through
 * setOnCommentClickListener.
 */
package com.fentania.module.circle.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fentania.module.circle.R
import com.fentania.module.common.entity.BaseEntity
import com.fentania.module.common.entity.BaseObserver
import com.fentania.module.common.entity.circle.CommentBean
import com.fentania.module.common.entity.circle.RowData
import com.fentania.module.common.http.RetrofitFactory
import com.fentania.module.common.http.RxScheduler
import com.fentania.module.common.utils.SpUtil

/**
 * rootUserId is compared with each reply's target user to pick the text format. replyComments must
 * not be empty, because init and getItemViewType read its last element.
 */
class ReplyAdapter(
    val context: Context,
    private var replyComments: ArrayList<RowData>,
    private val rootUserId: Long
) : RecyclerView.Adapter<ReplyViewHolder>() {

    companion object {
        const val TYPE_CUSTOM = 1
        const val TYPE_MORE = 2
    }

    private var onCommentClickListener: OnCommentClickListener? = null
    /**
     * Comma-joined ids of the first three replies; for example, ids 11, 12 and 13 give "11,12,13".
     * It is built once in init and never changed.
     */
    private var exIds = StringBuilder()

    //“加载更多”占位数据
    var emptyData: RowData? = null
    /**
     * Page requested by the next loadMore call; it moves on only after a full page comes back.
     */
    private var pageIndex = 1
    private val pageSize = 5

    init {
        //如果最后一个bean的id为0,表示本reply需要再加载更多才显示
        if (replyComments[replyComments.size - 1].id == 0L) {
            emptyData = replyComments[replyComments.size - 1]
            // Needs at least three entries when the placeholder is present, or indexing past the
            // end throws.
            for (i in 0..2) {
                if (i < 2) {
                    exIds.append("${replyComments[i].id},")
                } else {
                    exIds.append("${replyComments[i].id}")
                }
            }
        }

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReplyViewHolder =
        if (viewType == TYPE_CUSTOM)
            ReplyViewHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.item_reply,
                    parent,
                    false
                )
            )
        else ReplyViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_more,
                parent,
                false
            )
        )

    override fun getItemCount() = replyComments.size

    /**
     * An id-0 row anywhere but last is drawn as an ordinary reply.
     */
    override fun getItemViewType(position: Int): Int =
        //如果当前是最后一个Item 且id为0,是添加更多
        if (position == replyComments.size - 1 &&
            replyComments[replyComments.size - 1].id == 0L)
            TYPE_MORE
        else TYPE_CUSTOM

    override fun onBindViewHolder(holder: ReplyViewHolder, position: Int) {
        when (getItemViewType(position)) {
            TYPE_CUSTOM -> {
                val replyComment = replyComments[position]
                //发表对评论的回复
                if (rootUserId == replyComment.toUser?.id)
                    holder.itemView.findViewById<TextView>(R.id.tv_reply).text =
                        "${replyComments[position].belongUser?.nickName}:${replyComments[position].content}"
                else
                    holder.itemView.findViewById<TextView>(R.id.tv_reply).text =
                        "${replyComments[position].belongUser?.nickName} 回复${replyComment.toUser?.nickName}:${replyComments[position].content}"
                holder.itemView.setOnClickListener {
                    // position is captured at bind time, and the rebind after notifyDataSetChanged
                    // refreshes it.
                    onCommentClickListener?.click(replyComments[position])
                }
            }
            else -> {
                holder.itemView.findViewById<TextView>(R.id.tv_more).setOnClickListener {
                    // The root comment id is taken from the first reply row.
                    loadMore(
                        replyComments[0].rootCommentId,
                        exIds.toString()
                    )
                }
            }
        }
    }

    private fun loadMore(rootCommentId: Long, exIds: String) {
        // The stored userId string is parsed with toLong, which throws if it is not a number.
        val userId = SpUtil.getStringSF(context, "userId").toLong()
        RetrofitFactory.getInstance().API()
            .getReplyList(rootCommentId, exIds, pageIndex, pageSize, userId)
            .compose(RxScheduler.Obs_io_main())
            .subscribe(object : BaseObserver<CommentBean>() {
                override fun onSuccess(t: BaseEntity<CommentBean>?) {
                    // On a non-success result, the list and page index stay as they were.
                    if (t!!.isSuccess) {
                        // A reply written here since the list came can be in the page too.
                        val rows = t.data.rows.filter { row -> replyComments.none { it.id == row.id } }
                        // A short page is the last one. The placeholder is dropped and not
                        // re-added, so "more" disappears. Example: pageSize 5 and 3 rows returned
                        // means those of the 3 not shown yet are appended with no placeholder.
                        if (t.data.rows.size < pageSize) {
                            replyComments.removeAt(replyComments.size - 1)
                            replyComments.addAll(rows)
                        } else {
                            ++pageIndex
                            // The placeholder is removed before appending and re-added afterwards,
                            // so it stays last and getItemViewType still finds it. emptyData was
                            // set in init whenever a placeholder existed.
                            replyComments.removeAt(replyComments.size - 1)
                            replyComments.addAll(rows)
                            replyComments.add(emptyData!!)
                        }
                        // A full refresh is used because the placeholder moved and the item count
                        // changed.
                        this@ReplyAdapter.notifyDataSetChanged()
                    }
                }

                override fun onFail(throwable: Throwable?) {
                    // The error is only logged. The placeholder stays, so the user can tap again.
                    Log.i("error", throwable?.message ?: "")
                }
            })
    }


    /**
     * Until this is called, taps on replies do nothing.
     */
    fun setOnCommentClickListener(onCommentClickListener: OnCommentClickListener) {
        this.onCommentClickListener = onCommentClickListener
    }

    interface OnCommentClickListener {
        fun click(replyComment: RowData)
    }
}
