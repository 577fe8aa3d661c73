/*
 * Plain holder for a topic row; the adapter finds the row's views by id.
 */
package com.fentania.module.circle.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class CircleTopicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
