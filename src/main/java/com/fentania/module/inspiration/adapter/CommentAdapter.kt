/*
 * Shows a list of comments, each with the author's avatar, name, city, time, text, like count and
 * an optional nested list of replies. onBindViewHolder fills a row from its RowData and sends like
 * taps to likeThisComment or cancelLikeComment. It also passes taps on the text or on a reply to
 * the registered OnArticleCommentClickListener. The like state changes only after the server call
 * succeeds: the handler then updates the RowData in place, and notifyItemChanged redraws the row
 * from it. Reply lists reuse one ReplyAdapter per RowData object, kept in replyAdapters.
 */
package com.fentania.module.inspiration.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.fentania.module.common.entity.BaseEntity
import com.fentania.module.common.entity.BaseObserver
import com.fentania.module.common.entity.circle.RowData
import com.fentania.module.common.http.RetrofitFactory
import com.fentania.module.common.http.RxScheduler
import com.fentania.module.common.utils.SpUtil
import com.fentania.module.inspiration.R

class CommentAdapter(val context: Context, var datas: List<RowData>) :
    RecyclerView.Adapter<CommentViewHolder>() {

    /**
     * Optional; while it is null, taps on comment text and on replies do nothing.
     */
    private var onCommentClickListener: OnArticleCommentClickListener? = null

    // One ReplyAdapter per row object: a redraw keeps its page of "more" replies, a row anew from the server gets a new one
    private val replyAdapters = java.util.IdentityHashMap<RowData, ReplyAdapter>()

    fun setOnCommentClickListener(onCommentClickListener: OnArticleCommentClickListener) {
        this.onCommentClickListener = onCommentClickListener
    }


    /**
     * Receives either the tapped comment or a reply rewrapped by onBindViewHolder, together with
     * the adapter position of the parent comment row.
     */
    interface OnArticleCommentClickListener {
        fun click(replyComment: RowData, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.item_gather_comment, parent, false)
        return CommentViewHolder(view)
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {

        val rowData = datas.get(position)
        Glide.with(context).load(rowData.belongUser?.avatarUrl)
            .into(holder.itemView.findViewById<RoundedImageView>(R.id.iv_header))
        holder.itemView.findViewById<TextView>(R.id.tv_comment_user).text =
            rowData.belongUser?.nickName
        holder.itemView.findViewById<TextView>(R.id.tv_comment_content).text = rowData.content
        holder.itemView.findViewById<TextView>(R.id.tv_hours).text = rowData.commentTimeShow
        holder.itemView.findViewById<TextView>(R.id.tv_user_location).text =
            rowData.belongUser?.city
        holder.itemView.findViewById<TextView>(R.id.tv_likenum).text = rowData.likeNum.toString()


        // The liked flag chooses which call to make. The flag itself changes only in the success
        // callback, so a failed call leaves the icon and count as they were.
        holder.itemView.findViewById<LinearLayout>(R.id.ll_zan).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                if (rowData.liked) {
                    cancelLikeComment(rowData, position)
                } else {
                    likeThisComment(rowData, position)
                }
            }
        })

        holder.itemView.findViewById<TextView>(R.id.tv_comment_content)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (onCommentClickListener != null) {
                        onCommentClickListener?.click(rowData, position)
                    }
                }
            })

        // The icon and count are read again on every bind, which is how notifyItemChanged in the
        // like handlers shows the new state.
        if (rowData.liked) {
            holder.itemView.findViewById<ImageView>(R.id.iv_zan)
                .setImageResource(R.drawable.ic_zan_red)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.iv_zan)
                .setImageResource(R.drawable.ic_zan_black)
        }
        holder.itemView.findViewById<TextView>(R.id.tv_likenum).text = rowData.likeNum.toString()

        // replyComments must be non-null here, because a null list throws at the !! check. An
        // empty list hides the reply view instead.
        if (rowData.replyComments?.isNotEmpty()!!) {
            // These default params give reply items that lack their own layout params full width
            // and wrapped height.
            holder.itemView.findViewById<RecyclerView>(R.id.rv_reply_list).layoutManager =
                object : LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
                    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                        return RecyclerView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    }
                }
            // More replies than shown: append an empty placeholder row
            if (rowData.commentNum > rowData.replyComments!!.size && rowData.replyComments?.last()?.id != 0L) {
                // The fifth argument is the id slot and is set to 0L. On the next bind, the
                // last-id check above sees that 0L and stops a second placeholder from being
                // added. Example: commentNum 5 with 2 loaded replies becomes 3 rows, the third
                // being this placeholder.
                val commentMore = RowData(
                    null,
                    "",
                    "",
                    "",
                    0L,
                    0,
                    null,
                    0L,
                    "",
                    0L,
                    null,
                    0,
                    false
                )
                // Appends to the row's own list, which is the same list passed to ReplyAdapter
                // below.
                rowData.replyComments?.add(commentMore)
            }

            // The parent author's id must be non-null. It is read only when an adapter is first
            // created for this RowData object.
            val commentAdapter = replyAdapters.getOrPut(rowData) { ReplyAdapter(
                context, rowData.replyComments!!,
                rowData.belongUser?.id!!
            ) }

            // Set again on each bind, so the callback uses this bind's rowData and position.
            commentAdapter.setOnCommentClickListener(object : ReplyAdapter.OnCommentClickListener {
                override fun click(replyComment: RowData) {
                    if (onCommentClickListener != null) {
                        // Builds a new RowData from the reply, with null as the seventh argument,
                        // the parent's rootCommentId, and the reply author's id as the tenth
                        // argument (that id must be non-null). It reports the parent row's
                        // position.
                        onCommentClickListener?.click(
                            RowData(
                                replyComment.belongUser,
                                replyComment.commentTime,
                                replyComment.commentTimeShow,
                                replyComment.content,
                                replyComment.id,
                                replyComment.likeNum,
                                null,
                                rowData.rootCommentId,
                                replyComment.status,
                                replyComment.belongUser?.id!!,
                                replyComment.belongUser,
                                replyComment.commentNum,
                                replyComment.liked
                            ), position
                        )
                    }
                }
            })
            holder.itemView.findViewById<RecyclerView>(R.id.rv_reply_list).adapter = commentAdapter
            holder.itemView.findViewById<RecyclerView>(R.id.rv_reply_list)
                .setVisibility(View.VISIBLE)
        } else {
            holder.itemView.findViewById<RecyclerView>(R.id.rv_reply_list).setVisibility(View.GONE)
        }

        // Gender 1 and gender 2 each select an icon. Null, 0 and any other value leave the view's
        // current image unchanged.
        val gender: Int? = rowData.belongUser?.gender
        if (gender != null) {
            if (gender == 0) {
            } else if (gender == 1) {
                holder.itemView.findViewById<ImageView>(R.id.tv_user_gender)
                    .setImageResource(R.drawable.sexn_birthday)
            } else if (gender == 2) {
                holder.itemView.findViewById<ImageView>(R.id.tv_user_gender)
                    .setImageResource(R.drawable.sexv_birthday)
            }
        }

    }


    /**
     * 取消点赞
     */
    private fun cancelLikeComment(commentLikeDataBean: RowData, position: Int) {
        // The stored userId must be a numeric string; otherwise toLong throws before any request
        // is sent.
        val userId: Long = SpUtil.getStringSF(context, "userId").toLong()
        RetrofitFactory.getInstance().API().cancelGatherCommentLike(
            userId,
            commentLikeDataBean.id
        )
            .compose(RxScheduler.Obs_io_main())
            .subscribe(object : BaseObserver<Void>() {
                // Updates the shared RowData in place and then redraws the row, which shows the
                // black icon and one fewer like, e.g. 3 becomes 2.
                override fun onSuccess(data: BaseEntity<Void>?) {
                    commentLikeDataBean.liked = false
                    commentLikeDataBean.likeNum -= 1
                    notifyItemChanged(position)
                }

                // On failure nothing is changed, so the row keeps its liked state and count.
                override fun onFail(throwable: Throwable?) {
                    Log.i("error", throwable?.message)
                }
            })
    }


    /**
     * 点赞
     */
    private fun likeThisComment(commentLikeDataBean: RowData, position: Int) {
        // The same rule applies as in cancelLikeComment: a non-numeric stored userId throws here.
        val userId: Long = SpUtil.getStringSF(context, "userId").toLong()
        RetrofitFactory.getInstance().API().addGatherCommentLike(
            userId,
            commentLikeDataBean.id
        )
            .compose(RxScheduler.Obs_io_main())
            .subscribe(object : BaseObserver<Void>() {
                // Mirrors the cancel handler: liked becomes true and the count rises by one, e.g.
                // 2 becomes 3. The row then redraws with the red icon.
                override fun onSuccess(data: BaseEntity<Void>?) {
                    commentLikeDataBean.liked = true
                    commentLikeDataBean.likeNum += 1
                    notifyItemChanged(position)
                }

                override fun onFail(throwable: Throwable?) {
                    Log.i("error", throwable?.message)
                }
            })
    }
}
