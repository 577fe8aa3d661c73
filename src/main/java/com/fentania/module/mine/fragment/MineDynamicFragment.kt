/*
 * Lists a user's dynamics in a RecyclerView once LazyFragment calls lazyInitView. That method sets
 * a vertical LinearLayoutManager, appends DynamicBean entries to datas and then attaches a
 * DynamicAddapter, which reads datas directly. The adapter inflates item_create_dynamic at
 * position 0 and item_dynamic at every other position.
 */
package com.fentania.module.mine.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fentania.module.common.base.LazyFragment
import com.fentania.module.common.entity.mine.DynamicBean
import com.fentania.module.mine.R

class MineDynamicFragment : LazyFragment(){

    companion object {
        fun getInstance(): MineDynamicFragment {
            return MineDynamicFragment()
        }
    }

    /**
     * Backing list that the inner adapter reads live in getItemCount; lazyInitView fills it before
     * attaching the adapter so that the first layout sees every entry.
     */
    private var datas = ArrayList<DynamicBean>()

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_dynamic
    }

    override fun initData() {
    }

    override fun lazyInitView(view: View?, savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.rv_dynamic).run {
            layoutManager = LinearLayoutManager(this@MineDynamicFragment.context, LinearLayoutManager.VERTICAL,false)
        }
        // The range 1..8 is inclusive, so this adds eight DynamicBean entries, each built from
        // "1".
        for (i in 1 .. 8){
            datas.add(DynamicBean("1"))
        }
        requireView().findViewById<RecyclerView>(R.id.rv_dynamic).run {
            adapter = DynamicAddapter()
        }
    }


    /**
     * Holds no view references; rows are only inflated, never looked up.
     */
    inner class DynamicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    /**
     * Declared inner so that it can read the fragment's datas and context.
     */
    inner class DynamicAddapter : RecyclerView.Adapter<DynamicViewHolder>() {

        private val VIEW_TYPE_CREATE = 1
        private val VIEW_TYPE_DYNAMIC = 2

        // first item is the "create dynamic" entry
        override fun getItemViewType(position: Int): Int {
            return if (position == 0) VIEW_TYPE_CREATE else VIEW_TYPE_DYNAMIC
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DynamicViewHolder {
            val itemView = if (viewType == VIEW_TYPE_CREATE) {
                LayoutInflater.from(context).inflate(R.layout.item_create_dynamic, parent, false)
            } else {
                LayoutInflater.from(context).inflate(R.layout.item_dynamic, parent, false)
            }
            return DynamicViewHolder(itemView)
        }

        /**
         * Position 0 counts as one of the datas entries, so eight entries produce one create row
         * and seven dynamic rows.
         */
        override fun getItemCount(): Int {
            return datas.size
        }

        override fun onBindViewHolder(holder: DynamicViewHolder, position: Int) {
            when (getItemViewType(position)) {
                VIEW_TYPE_CREATE -> {
                }
                VIEW_TYPE_DYNAMIC -> {
                }
            }
        }

    }
}
