/*
 * Lists classification names and passes the tapped ClassifyBean.RowsEntity to the listener given
 * at construction.
 */
package com.fentania.module.inspiration.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fentania.module.common.entity.inspiration.ClassifyBean
import com.fentania.module.inspiration.R

class SketchedClassificationAdapter(
    val context: Context, var datas: List<ClassifyBean.RowsEntity>?,
    val onItemClickListener: OnItemClickListener
) : RecyclerView.Adapter<SketchedClassificationViewHolder>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SketchedClassificationViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_sketch_classify, parent, false)
        return SketchedClassificationViewHolder(view)
    }

    /**
     * datas must be non-null whenever the count is asked for; a null list throws
     * NullPointerException through !!.
     */
    override fun getItemCount() = datas?.size!!

    override fun onBindViewHolder(holder: SketchedClassificationViewHolder, position: Int) {
        holder.itemView
            .findViewById<TextView>(R.id.tv_type).text = datas?.get(position)?.name
        holder.itemView.setOnClickListener {
            // The entry is looked up at click time by the bound position, so replacing datas
            // changes which entry a row reports.
            onItemClickListener.click(datas?.get(position)!!)
        }
    }
}
