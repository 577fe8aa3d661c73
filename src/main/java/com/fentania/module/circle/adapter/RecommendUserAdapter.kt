/*
 * Creates one row per recommended user by inflating item_recommend_user; the row count follows the
 * recommendUsers list.
 */
package com.fentania.module.circle.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fentania.module.circle.R
import com.fentania.module.common.entity.login.RecommendUser

/**
 * recommendUsers is a var read by getItemCount, so after replacing it the caller must notify the
 * adapter.
 */
class RecommendUserAdapter(val context: Context?, var recommendUsers: List<RecommendUser>) :
    RecyclerView.Adapter<RecommendUserViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendUserViewHolder =
        RecommendUserViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_recommend_user,
                parent,
                false
            )
        )

    override fun getItemCount() = recommendUsers.size

    override fun onBindViewHolder(holder: RecommendUserViewHolder, position: Int) {
    }
}
