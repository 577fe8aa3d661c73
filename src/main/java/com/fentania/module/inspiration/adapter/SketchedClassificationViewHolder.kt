/*
 * Holds one inflated classification row for SketchedClassificationAdapter; it declares no members.
 */
package com.fentania.module.inspiration.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class SketchedClassificationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
}
