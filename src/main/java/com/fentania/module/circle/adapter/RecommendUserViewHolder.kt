/*
 * Plain holder for a recommended-user row, with no fields of its own.
 */
package com.fentania.module.circle.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class RecommendUserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
