package com.fentania.module.common.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Adapter over a list whose subclasses build holders with getViewByRes and bind them in onHolder;
 * context is the list's context once the first holder is created.
 */
public abstract class BaseRecAdapter<T, K extends BaseRecViewHolder> extends RecyclerView.Adapter<K> {

    protected List<T> list;
    protected Context context;
    private ViewGroup parent;

    public BaseRecAdapter(List<T> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        this.parent = parent;
        this.context = parent.getContext();
        return onCreateHolder();
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        onHolder(holder, list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void setNewData(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Inflates the layout for the list being filled, without attaching it.
     */
    protected View getViewByRes(@LayoutRes int res) {
        return LayoutInflater.from(context).inflate(res, parent, false);
    }

    protected abstract K onCreateHolder();

    protected abstract void onHolder(K holder, T bean, int position);
}
