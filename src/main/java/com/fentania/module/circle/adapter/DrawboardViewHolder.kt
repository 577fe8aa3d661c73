/*
 * Holder that only keeps the inflated item_drawboard view.
 */
package com.fentania.module.circle.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class DrawboardViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
}
