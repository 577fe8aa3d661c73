/*
 * Plain holder for a manager row; the adapter finds the row's views by id.
 */
package com.fentania.module.circle.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class CircleManagerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
