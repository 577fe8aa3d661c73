/*
 * Binds each VideoBean into a full-height page: counters, first thumbnail, author avatar, name,
 * description and a follow button, with taps forwarded to a host-set VideoClickListener. Each bind
 * also hands the bean and holder to onChooseVideo. A follow tap sends a request through the shared
 * Retrofit API; on success the button is hidden and the bean marked focused, so later binds keep
 * it hidden.
 */
package com.fentania.module.circle.video.adapter

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.fentania.module.circle.R
import com.fentania.module.common.base.BaseRecAdapter
import com.fentania.module.common.entity.BaseEntity
import com.fentania.module.common.entity.BaseObserver
import com.fentania.module.common.entity.circle.VideoBean
import com.fentania.module.common.entity.inspiration.ConcernBean
import com.fentania.module.common.http.RetrofitFactory
import com.fentania.module.common.http.RxScheduler
import com.fentania.module.common.utils.SpUtil

class ListVideoAdapter(list: List<VideoBean>?) : BaseRecAdapter<VideoBean, VideoViewHolder>(list) {

    /**
     * Read from shared preferences at first use and then cached; the stored string must parse as a
     * Long.
     */
    private val userId:Long by lazy {
        SpUtil.getStringSF(context,"userId").toLong()
    }
    private var clickListener: VideoClickListener? = null

    fun setClickListener(clickListener: VideoClickListener?) {
        this.clickListener = clickListener
    }

    override fun onCreateHolder(): VideoViewHolder {
        return  VideoViewHolder(getViewByRes(R.layout.item_page2))
    }

    override fun onHolder(holder: VideoViewHolder?, bean: VideoBean?, position: Int) {
        if (holder == null||bean==null) {
            return
        }
        // Makes each page fill the list's height, so one video shows at a time.
        holder.itemView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        // Zero shows a fixed word instead of a number: showNum 0 gives the label, 12 gives "12".
        // Comments and likes follow the same rule.
        if (bean.showNum == 0) {
            holder.itemView.findViewById<TextView>(R.id.tv_share_num).text = "分享"
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_share_num).text = "${bean.showNum}"
        }

        if (bean.commentNum == 0) {
            holder.itemView.findViewById<TextView>(R.id.tv_comment_num).text = "评论"
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_comment_num).text = "${bean.commentNum}"
        }

        if (bean.likeNum == 0) {
            holder.itemView.findViewById<TextView>(R.id.tv_like_num).text = "赞"
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_like_num).text = "${bean.likeNum}"
        }

        // Runs on every bind, giving the host the page just bound.
        if (clickListener != null) {
            clickListener?.onChooseVideo(bean, holder)
        }

        // With no thumbnails the image view is left untouched; otherwise the first is loaded over
        // a white placeholder.
        if (bean.thumbnails.isNotEmpty()) {
            Glide.with(context)
                .load(bean.thumbnails[0])
                .placeholder(android.R.color.white)
                .into(holder.itemView.findViewById<ImageView>(R.id.iv_thumbnail))
        }


        // The field is read at tap time, so a listener set after binding still gets the call.
        holder.itemView.findViewById<ImageView>(R.id.iv_push_video).setOnClickListener { clickListener?.onOpenVideo() }
        holder.itemView.findViewById<ImageView>(R.id.iv_comment).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (clickListener != null) {
                    clickListener?.onClickComment(bean.id)
                }
            }
        })

        Glide.with(context).load(bean.belongUser.avatarUrl).into(holder.itemView.findViewById<RoundedImageView>(R.id.iv_header))
        holder.itemView.findViewById<TextView>(R.id.tv_username).text = bean.belongUser.nickName
        holder.itemView.findViewById<TextView>(R.id.tv_user_description).text = bean.description
        // Reset first because rows are recycled, then hidden for the user's own videos or authors
        // already followed.
        holder.itemView.findViewById<ImageView>(R.id.iv_add_concern).visibility = View.VISIBLE
        if (userId == bean.belongUser.id || bean.focused) {
            holder.itemView.findViewById<ImageView>(R.id.iv_add_concern).visibility = View.GONE
        }
        holder.itemView.findViewById<ImageView>(R.id.iv_add_concern).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Checked at tap time, so after a confirmed follow further taps send nothing.
                if (!bean.focused) {
                    addConcern(bean.belongUser.id, holder, position)
                }
            }
        })


    }

    interface VideoClickListener {
        fun onOpenVideo()
        fun onClickComment(id: Long)
        fun onChooseVideo(videoBean: VideoBean?, holder: VideoViewHolder?)
    }

    /**
     * The context must be a LifecycleOwner or the cast throws; the subscription is disposed on its
     * ON_DESTROY. position is the index in list of the bean to mark.
     */
    fun addConcern(concernUserId: Long, videoViewHolder: VideoViewHolder?, position: Int) {
        RetrofitFactory.getInstance()
            .API()
            .addFocusUser(userId, concernUserId)
            .compose(RxScheduler.Obs_io_main())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(context as LifecycleOwner, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : BaseObserver<ConcernBean?>() {
                override fun onSuccess(t: BaseEntity<ConcernBean?>?) {
                    // The button is hidden at once; the row is not rebound, as a new row view would
                    // release the player playing in this one.
                    if (t?.isSuccess == true && videoViewHolder != null) {
                        videoViewHolder?.itemView?.findViewById<ImageView>(R.id.iv_add_concern)?.visibility = View.GONE
                        // Keeps the button hidden on later binds of this bean.
                        list[position].focused = true
                    }
                }

                // Failure only logs, leaving the button visible for another try.
                override fun onFail(throwable: Throwable?) {
                    Log.i("error", throwable?.message)
                }
            })
    }


}
