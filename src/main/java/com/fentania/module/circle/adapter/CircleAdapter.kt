/*
 * Supplies a RecyclerView with one row per RecommendCircle in recommendCircles, inflating
 * item_recommend_circle for each new holder.
 */
package com.fentania.module.circle.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fentania.module.circle.R
import com.fentania.module.common.entity.circle.RecommendCircle

class CircleAdapter(
    val context: Context?,
    var recommendCircles: List<RecommendCircle>
) : RecyclerView.Adapter<CircleViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CircleViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself, while passing parent
        // still lets the layout's root params resolve against it.
        return CircleViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_recommend_circle,
                parent,
                false
            )
        )
    }

    /**
     * Reassigning recommendCircles changes this count, but the list only shows the change after a
     * notify call.
     */
    override fun getItemCount(): Int {
        return recommendCircles.size
    }

    override fun onBindViewHolder(holder: CircleViewHolder, position: Int) {

    }
}
