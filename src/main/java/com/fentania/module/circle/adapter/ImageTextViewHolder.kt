/*
 * Plain holder; binding code looks up child views itself by id.
 */
package com.fentania.module.circle.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ImageTextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
}
