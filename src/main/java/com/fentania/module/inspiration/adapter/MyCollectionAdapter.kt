/*
 * Binds collected items into item_my_collection rows: the picture at picPath, plus description and
 * source texts that are hidden when they are empty. A tap hands the row's position and item to the
 * OnItemClickListener given at construction. setList swaps in a new list with a full refresh,
 * while addDatas appends items and notifies only the new range.
 */
package com.fentania.module.inspiration.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.fentania.module.common.entity.inspiration.GatherBean
import com.fentania.module.inspiration.R

class MyCollectionAdapter(
    val context: Context,
    var datas: ArrayList<GatherBean.RowsBean>,
    val onItemClickListener: OnItemClickListener
) :
    RecyclerView.Adapter<MyCollectionViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyCollectionViewHolder {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.item_my_collection, parent, false)
        return MyCollectionViewHolder(view)
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: MyCollectionViewHolder, position: Int) {
        val data = datas[position]
        // SIZE_ORIGINAL makes Glide load the image at its own pixel size instead of the
        // ImageView's size. The path is trimmed first.
        Glide.with(context).load(data.picPath.trim().toString())
            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
            .into(holder.itemView.findViewById<ImageView>(R.id.iv_collection))
        // Only an exactly empty string hides the text; a description of spaces is still shown.
        if (data.description == "") {
            holder.itemView.findViewById<TextView>(R.id.tv_desc).visibility = View.GONE
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_desc).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_desc).text = data.description
        }

        if (data.source == "") {
            holder.itemView.findViewById<TextView>(R.id.tv_website).visibility = View.GONE
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_website).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_website).text = data.source
        }
        // The click reports the position and item captured at bind time.
        holder.itemView.setOnClickListener {
            onItemClickListener.click(position,data)
        }
    }

    public fun setList(datas: ArrayList<GatherBean.RowsBean>) {
        // The adapter keeps the passed list object itself, so later addDatas calls add to the
        // caller's list too.
        this.datas = datas;
        notifyDataSetChanged()
    }

    public fun addDatas(list:List<GatherBean.RowsBean>){
        datas.addAll(list)
        // The new range starts at the old size. For example, 10 rows plus 5 appended gives
        // datas.size 15, so the range starts at 10 with a count of 5.
        notifyItemRangeInserted(datas.size - list.size, list.size)
        notifyItemRangeChanged(datas.size - list.size, list.size)
    }

    interface OnItemClickListener{
        fun click(position: Int,rowsBean: GatherBean.RowsBean)
    }
}
