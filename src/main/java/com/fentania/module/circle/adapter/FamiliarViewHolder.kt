/*
 * Holder that only keeps the inflated item_familiar view.
 */
package com.fentania.module.circle.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class FamiliarViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
}
