/*
 * Plain RecyclerView view holder that only passes the item view up to the base class.
 */
package com.fentania.module.common.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseRecViewHolder extends RecyclerView.ViewHolder {
    public BaseRecViewHolder(View itemView) {
        super(itemView);
    }
}
