/*
 * Holds just the item view; the adapter finds child views by id at each bind.
 */
package com.fentania.module.inspiration.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class MyCollectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
}
