/*
 * Shows a list of articles as cards whose layout depends on how many thumbnails each row has, and
 * opens the detail screen on tap. getItemViewType sorts each row into one of three types.
 * onCreateViewHolder inflates the matching layout. onBindViewHolder asks for the type again to
 * know which view ids to fill. The holder keeps no views of its own, so every bind looks its views
 * up by id.
 */
package com.fentania.module.circle.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fentania.module.circle.R
import com.fentania.module.circle.activity.ImageTextDetailActivity
import com.fentania.module.common.entity.circle.Row

/**
 * rows is read on every count and bind. After changing or replacing it, the caller must notify the
 * adapter so RecyclerView does not work from a stale size.
 */
class ImageTextAdapter(var rows: MutableList<Row>, val context: Context) :
    RecyclerView.Adapter<ImageTextViewHolder>() {

    companion object {
        //无图片
        const val TYPE_EMPTY = 0

        //有1张或2张图
        const val TYPE_SINGLE = 1

        //有3张及以上图
        const val TYPE_MULTI = 2
    }


    /**
     * Any type other than the empty and single ones falls through to the multi layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageTextViewHolder =
        when (viewType) {
            TYPE_EMPTY -> ImageTextViewHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.item_image_text_empty,
                    parent,
                    false
                )
            )
            TYPE_SINGLE -> ImageTextViewHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.item_image_text_single,
                    parent,
                    false
                )
            )
            else -> ImageTextViewHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.item_image_text_multi,
                    parent,
                    false
                )
            )
        }

    /**
     * Example: two thumbnails give TYPE_SINGLE, so only thumbnails[0] is shown. Five give
     * TYPE_MULTI, and the last two are not shown.
     */
    override fun getItemViewType(position: Int): Int = when (rows[position].thumbnails.size) {
        0 -> TYPE_EMPTY
        1 -> TYPE_SINGLE
        2 -> TYPE_SINGLE
        else -> TYPE_MULTI
    }

    override fun getItemCount() = rows.size

    override fun onBindViewHolder(holder: ImageTextViewHolder, position: Int) {
        val row = rows[position]
        when (getItemViewType(position)) {
            TYPE_EMPTY -> {
                holder.itemView.findViewById<TextView>(R.id.tv_article_title).text = row.title
                holder.itemView.findViewById<TextView>(R.id.tv_publish_time).text = row.createTimeStr
                // The view count is shown with the 浏览 suffix appended.
                holder.itemView.findViewById<TextView>(R.id.tv_view_num).text = "${row.viewNum}浏览"
            }
            TYPE_SINGLE -> {
                holder.itemView.findViewById<TextView>(R.id.tv_article_title).text = row.title
                Glide.with(context)
                    .load(row.thumbnails[0])
                    .into(holder.itemView.findViewById<ImageView>(R.id.iv_article_thumbnail))
                holder.itemView.findViewById<TextView>(R.id.tv_publish_time).text =
                    row.createTimeStr
                holder.itemView.findViewById<TextView>(R.id.tv_view_num).text = "${row.viewNum}浏览"
            }
            // Indexes 0 to 2 exist here because this type is only chosen for three or more
            // thumbnails.
            TYPE_MULTI -> {
                holder.itemView.findViewById<TextView>(R.id.tv_article_title).text = row.title
                Glide.with(context)
                    .load(row.thumbnails[0])
                    .into(holder.itemView.findViewById<ImageView>(R.id.iv_article_thumbnail1))
                Glide.with(context)
                    .load(row.thumbnails[1])
                    .into(holder.itemView.findViewById<ImageView>(R.id.iv_article_thumbnail2))
                Glide.with(context)
                    .load(row.thumbnails[2])
                    .into(holder.itemView.findViewById<ImageView>(R.id.iv_article_thumbnail3))
                holder.itemView.findViewById<TextView>(R.id.tv_publish_time).text =
                    row.createTimeStr
                holder.itemView.findViewById<TextView>(R.id.tv_view_num).text = "${row.viewNum}浏览"
            }
        }
        // The listener is set on every bind, so a recycled view opens the article of the row it
        // now shows.
        holder.itemView.setOnClickListener {
            context.startActivity(Intent(context, ImageTextDetailActivity::class.java).apply {
                putExtra("articleId", row.id)
            })
        }
    }
}
