/*
 * Shows a list of comments, each with its author's avatar, name and city, the comment text and
 * time, a like count, a gender icon and a nested list of replies. Tapping the like area sends a
 * like or unlike request. Only on success does it change the RowData's liked flag and count, then
 * redraw the row. Each reply list uses a ReplyAdapter cached per comment id. Taps on comment text
 * or on a reply go to the listener set through setOnCommentClickListener, together with the
 * comment's row position.
 */
package com.fentania.module.circle.adapter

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
import com.fentania.module.circle.R
import com.fentania.module.common.entity.BaseEntity
import com.fentania.module.common.entity.BaseObserver
import com.fentania.module.common.entity.circle.RowData
import com.fentania.module.common.http.RetrofitFactory
import com.fentania.module.common.http.RxScheduler
import com.fentania.module.common.utils.SpUtil

/**
 * datas is read by position on every bind, and the like handlers change its elements in place.
 */
class CommentAdapter(val context: Context, var datas: MutableList<RowData>): RecyclerView.Adapter<CommentViewHolder>(){

    /**
     * Null until setOnCommentClickListener is called; both click paths check it before forwarding.
     */
    private var onCommentClickListener: OnArticleCommentClickListener? = null

    // One ReplyAdapter per comment id, so its page of "more" replies survives a redraw of the row
    private val replyAdapters = HashMap<Long, ReplyAdapter>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {

        val view = LayoutInflater.from(context).inflate(R.layout.item_comment,parent,false)

        return CommentViewHolder(view)
    }

    fun setOnCommentClickListener(onCommentClickListener: OnArticleCommentClickListener){
        this.onCommentClickListener = onCommentClickListener
    }

    override fun getItemCount(): Int {

        return datas.size
    }

    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {

        // Every handler below captures this element and this position as they were when the row
        // was bound.
        val data = datas[position]

        Glide.with(context)
            .load(data.belongUser?.avatarUrl)
            .into(holder.itemView.findViewById<RoundedImageView>(R.id.iv_header))

        holder.itemView.findViewById<TextView>(R.id.tv_comment_user).text = data.belongUser?.nickName

        holder.itemView.findViewById<TextView>(R.id.tv_comment_content).text = data.content

        holder.itemView.findViewById<TextView>(R.id.tv_hours).text = data.commentTimeShow

        holder.itemView.findViewById<TextView>(R.id.tv_user_location).text = data.belongUser?.city

        holder.itemView.findViewById<TextView>(R.id.tv_likenum).text = data.likeNum.toString()

        // Picks unlike or like from the current flag; the flag itself changes only in the
        // request's success callback.
        holder.itemView.findViewById<LinearLayout>(R.id.ll_zan).setOnClickListener {
            if (data.liked) {
                cancelLikeComment(data, position)
            } else {
                likeThisComment(data, position)
            }
        }

        holder.itemView.findViewById<TextView>(R.id.tv_comment_content).setOnClickListener {
            if (onCommentClickListener != null){
                onCommentClickListener?.click(data,position)
            }
        }
        // Set on every bind, so a recycled row doesn't keep the previous comment's icon.
        if (data.liked) {
            holder.itemView.findViewById<ImageView>(R.id.iv_zan)
                .setImageResource(R.drawable.ic_zan_red)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.iv_zan)
                .setImageResource(R.drawable.ic_zan_black)
        }
        holder.itemView.findViewById<TextView>(R.id.tv_likenum).text = data.likeNum.toString()

        // The !! throws when replyComments is null; an empty list hides the reply view instead.
        if (data.replyComments?.isNotEmpty()!!) {

            // The default item params fill the width and wrap the height of each reply row.
            holder.itemView.findViewById<RecyclerView>(R.id.rv_reply_list).layoutManager = object :
                LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
                override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                    return RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT
                    )
                }
            }

            // While fewer replies are loaded than commentNum, an entry with empty and zero fields is
            // appended once as the last item handed to ReplyAdapter.
            if (data.commentNum > data.replyComments!!.size && data.replyComments.last().id != 0L) {

                // Its fifth argument, the id, is 0, which the guard above tests, so rebinding adds
                // no second entry. For example, commentNum 5 with 2 replies loaded gives a list of
                // 3 whose last id is 0.
                val moreEntry = RowData(
                    null,
                    "",
                    "",
                    "",
                    0,
                    0,
                    null,
                    0,
                    "",
                    0,
                    null,
                    0,
                    false
                )
                // Added to data's own list, the same list ReplyAdapter receives, so the entry
                // stays in the model after this bind.
                data.replyComments?.add(moreEntry)
            }

            //评论UI
            val adapter = replyAdapters.getOrPut(data.id) { ReplyAdapter(
                context,
                data.replyComments!!,
                data.belongUser?.id!!
            ) }
            // The listener is replaced on every bind, while the cached adapter keeps the list it
            // was first created with.
            adapter.setOnCommentClickListener(object : ReplyAdapter.OnCommentClickListener{
                override fun click(replyComment: RowData) {
                    if (onCommentClickListener != null){
                        // This copies the tapped reply, but takes the eighth field from the
                        // parent's rootCommentId. The seventh field is set to null and the tenth
                        // to the reply author's id. A reply without an author throws at the !!.
                        val reply = RowData(
                            replyComment.belongUser,
                            replyComment.commentTime,
                            replyComment.commentTimeShow,
                            replyComment.content,
                            replyComment.id,
                            replyComment.likeNum,
                            null,
                            data.rootCommentId,
                            replyComment.status,
                            replyComment.belongUser?.id!!,
                            replyComment.belongUser,
                            replyComment.commentNum,
                            replyComment.liked
                        )
                        // Passes the parent comment's row position, not the reply's place in its
                        // list.
                        onCommentClickListener?.click(reply,position)
                    }
                }
            })
            holder.itemView.findViewById<RecyclerView>(R.id.rv_reply_list).adapter = adapter

            holder.itemView.findViewById<RecyclerView>(R.id.rv_reply_list)
                .visibility = View.VISIBLE

        } else {
            // Hidden, not cleared, so a recycled row keeps any earlier adapter attached.
            holder.itemView.findViewById<RecyclerView>(R.id.rv_reply_list)
                .visibility = View.GONE
        }
        // Only 1 and 2 set an image; 0, null or other values leave the image the view already
        // holds.
        when (data.belongUser?.gender) {
            0 -> {
            }
            1 -> {
                holder.itemView.findViewById<ImageView>(R.id.tv_user_gender)
                    .setImageResource(R.drawable.sexn_birthday)
            }
            2 -> {
                holder.itemView.findViewById<ImageView>(R.id.tv_user_gender)
                    .setImageResource(R.drawable.sexv_birthday)
            }
        }

    }

    /**
     * The stored "userId" string is parsed with toLong, which throws if it isn't numeric.
     */
    private fun cancelLikeComment(data: RowData,position: Int) {
        RetrofitFactory.getInstance().API().cancelLikeArticleComment(
            SpUtil.getStringSF(context, "userId").toLong(), data.id
        ).compose(RxScheduler.Obs_io_main()).subscribe(object : BaseObserver<Void>() {
            override fun onSuccess(t: BaseEntity<Void>?) {
                // On success a liked comment with likeNum 3 becomes unliked with 2; on failure
                // only a log line is written.
                data.liked = false
                data.likeNum = data.likeNum - 1
                notifyItemChanged(position)
            }

            override fun onFail(throwable: Throwable?) {
                Log.i("error", throwable?.message)
            }
        })
    }

    /**
     * Mirrors cancelLikeComment: on success liked becomes true and likeNum rises by one, e.g. 3 to
     * 4.
     */
    private fun likeThisComment(data: RowData,position: Int){
        RetrofitFactory.getInstance().API().addLikeArticleComment(
            SpUtil.getStringSF(context, "userId").toLong(), data.id
        ).compose(RxScheduler.Obs_io_main()).subscribe(object : BaseObserver<Void>() {
            override fun onSuccess(t: BaseEntity<Void>?) {
                data.liked = true
                data.likeNum = data.likeNum + 1
                notifyItemChanged(position)
            }

            override fun onFail(throwable: Throwable?) {
                Log.i("error", throwable?.message)
            }
        })
    }

    /**
     * Receives either a top-level comment or the reply copy built in the reply handler.
     */
    interface OnArticleCommentClickListener{
        fun click(replyComment:RowData,position: Int)
    }

}
