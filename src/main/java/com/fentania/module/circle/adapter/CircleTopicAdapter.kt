/*
 * Shows TopicBean rows with top and delete text buttons. Clicks on either button go to one
 * optional OnItemClickListener, along with the topic and its position as of binding. The adapter
 * never changes topics itself, so any removal or reorder after delTopic is left to the listener,
 * which must also notify the adapter.
 */
package com.fentania.module.circle.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fentania.module.circle.R
import com.fentania.module.common.entity.circle.TopicBean
import java.util.ArrayList

class CircleTopicAdapter(
    val context: Context?,
    var topics: ArrayList<TopicBean>
) : RecyclerView.Adapter<CircleTopicViewHolder>() {

    /**
     * Null until setOnItemCLickListener runs, so taps before then do nothing.
     */
    private var onItemClickListener: OnItemClickListener? = null

    fun setOnItemCLickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CircleTopicViewHolder {
        return CircleTopicViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_circle_topic,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return topics.size
    }

    override fun onBindViewHolder(holder: CircleTopicViewHolder, position: Int) {
        // topicBean and position are captured when the row is bound, so if topics changes without
        // a rebind, the reported position can be stale.
        val topicBean = topics[position]
        holder.itemView.findViewById<TextView>(R.id.tv_top).setOnClickListener {
            if (onItemClickListener != null) {
                onItemClickListener?.leftClick(topicBean, position)
            }
        }
        holder.itemView.findViewById<TextView>(R.id.tv_delete).setOnClickListener {
            if (onItemClickListener != null) {
                onItemClickListener?.delTopic(topicBean, position)
            }
        }
    }


    /**
     * leftClick fires from tv_top and delTopic from tv_delete.
     */
    interface OnItemClickListener{
        fun delTopic(topicBean: TopicBean,position: Int)
        fun leftClick(topicBean: TopicBean,position: Int)
    }
}
