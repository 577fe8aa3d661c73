/*
 * Bare holder; CommentAdapter finds each child view with findViewById when binding.
 */
package com.fentania.module.inspiration.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class CommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

}
