package com.fentania.module.circle.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * 评论回复的viewholder
 */
class ReplyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

}
