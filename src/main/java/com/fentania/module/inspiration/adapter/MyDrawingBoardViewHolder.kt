/*
 * Plain holder; the adapter finds child views through itemView on every bind.
 */
package com.fentania.module.inspiration.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class MyDrawingBoardViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {

}
