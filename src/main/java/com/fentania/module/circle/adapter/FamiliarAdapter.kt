/*
 * Creates one item_familiar row per Familiar entry. Binding leaves each row's views untouched, so
 * no entry data appears.
 */
package com.fentania.module.circle.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fentania.module.circle.R
import com.fentania.module.common.entity.circle.Familiar

class FamiliarAdapter(val context: Context?,var datas:ArrayList<Familiar>): RecyclerView.Adapter<FamiliarViewHolder>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FamiliarViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_familiar, parent, false)
        return FamiliarViewHolder(view)
    }

    /**
     * datas is read live; new entries appear after the caller notifies the adapter.
     */
    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: FamiliarViewHolder, position: Int) {

    }

}
