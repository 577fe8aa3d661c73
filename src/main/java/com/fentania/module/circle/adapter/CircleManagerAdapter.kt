/*
 * Lists CircleManager entries, each row with a remove icon. A tap reports the entry's id to the
 * listener, removes the entry from users and tells the RecyclerView which rows shifted. The
 * listener runs before the local removal, so the list still holds the entry at that point.
 */
package com.fentania.module.circle.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.fentania.module.circle.R
import com.fentania.module.common.entity.circle.CircleManager
import java.util.ArrayList

class CircleManagerAdapter(
    val context: Context?,
    var users: ArrayList<CircleManager>,
    val onManagerRemoveListener: OnManagerRemoveListener
) :
    RecyclerView.Adapter<CircleManagerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CircleManagerViewHolder {
        return CircleManagerViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.item_circle_manager, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return users.size
    }

    override fun onBindViewHolder(holder: CircleManagerViewHolder, position: Int) {
        val user = users[position]
        holder.itemView.findViewById<ImageView>(R.id.iv_remove).setOnClickListener {
            onManagerRemoveListener.remove(user.id)
            // Removes the first element equal to user, not the element at an index.
            users.remove(user)
            notifyItemRemoved(position)
            // The click lambdas capture position at bind time, so the rows after the removed one
            // are rebound to refresh it. Example: with 5 users, removing position 1 leaves 4 and
            // rebinds positions 1 through 3.
            notifyItemRangeChanged(position, this.users.size - position)
        }
    }
}
