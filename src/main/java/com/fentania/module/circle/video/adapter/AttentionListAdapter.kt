/*
 * Binds each Attention to its row: the title after a colored tag, and the video path set on the
 * row's player, which starts when tapped.
 */
package com.fentania.module.circle.video.adapter

import android.content.Context
import android.text.Html
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.dueeeke.videoplayer.player.IjkVideoView
import com.fentania.module.circle.R
import com.fentania.module.common.base.BaseAdapter
import com.fentania.module.common.entity.circle.Attention

class AttentionListAdapter(val context: Context) : BaseAdapter<Attention>(context) {


    override fun getLayoutId(): Int
        = R.layout.item_attention

    override fun bindViewData(
        baseViewHolder: BaseViewHolder?,
        t: Attention?,
        position: Int
    ) {
        val string = "<font color=\"#FFC105\">#自拍 </font>"
        // The tag markup is prepended and the whole string parsed, so only the tag takes the font
        // color.
        val spanned = Html.fromHtml(string + t?.title)
        baseViewHolder?.itemView?.findViewById<AppCompatTextView>(R.id.tv_concern_content)?.text = spanned
        // Set on each bind; at tap time it starts the player with the URL last given to it.
        baseViewHolder?.itemView?.findViewById<IjkVideoView>(R.id.item_video)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                baseViewHolder.itemView.findViewById<IjkVideoView>(R.id.item_video).start()
            }
        })
        baseViewHolder?.itemView?.findViewById<IjkVideoView>(R.id.item_video)?.setUrl(t?.videoPath)

    }
}
