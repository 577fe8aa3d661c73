/*
 * Bare holder; CommentAdapter finds each child view from itemView during binding.
 */
package com.fentania.module.circle.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class CommentViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
}
