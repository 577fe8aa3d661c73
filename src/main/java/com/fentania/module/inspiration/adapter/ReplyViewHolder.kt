/*
 * Holds one inflated reply row for ReplyAdapter; it declares no members.
 */
package com.fentania.module.inspiration.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class ReplyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

}
