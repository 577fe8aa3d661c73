/*
 * Creates one item_drawboard row per RecommendDrawBoard. Binding changes nothing, so every row
 * shows the layout's own content.
 */
package com.fentania.module.circle.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fentania.module.circle.R
import com.fentania.module.common.entity.circle.RecommendDrawBoard

class DrawboardAdapter(val context: Context?,var recommendDrawBoards:List<RecommendDrawBoard>): RecyclerView.Adapter<DrawboardViewHolder>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DrawboardViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_drawboard, parent, false)
        return DrawboardViewHolder(view)
    }

    /**
     * Reads the list live, so replacing it takes effect only after an adapter notify.
     */
    override fun getItemCount(): Int {
        return recommendDrawBoards.size
    }

    override fun onBindViewHolder(holder: DrawboardViewHolder, position: Int) {
    }
}
