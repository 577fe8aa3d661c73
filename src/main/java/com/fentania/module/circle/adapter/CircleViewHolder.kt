/*
 * Plain holder for a recommended circle row inflated by CircleAdapter.
 */
package com.fentania.module.circle.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class CircleViewHolder(itemView: View) :RecyclerView.ViewHolder(itemView)
