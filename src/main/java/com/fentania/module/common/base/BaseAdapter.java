/*
 * Generic RecyclerView adapter: the adapter owns the list and inflates rows, while subclasses
 * supply one item layout and fill each row in bindViewData. BaseViewHolder caches views by id in a
 * SparseArray so repeated binds skip findViewById, and it offers helpers for text, visibility and
 * images loaded through Fresco or Glide. setList swaps the whole list and redraws every row, while
 * addData and addDatas append items and notify only the new range.
 */
package com.fentania.module.common.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseAdapter.BaseViewHolder> {
    /**
     * setList stores the caller's list itself, not a copy, so later additions through this adapter
     * also change that list.
     */
    protected List<T> list = new ArrayList<>();
    private Context context;

    public BaseAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false, so the row gets its layout params from parent while RecyclerView
        // attaches it.
        View inflate = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
        BaseViewHolder baseViewHolder = new BaseViewHolder(inflate);
        return baseViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        bindViewData(holder, list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public abstract int getLayoutId();

    public abstract void bindViewData(BaseViewHolder holder, T t, int position);

    public void setList(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addData(T t) {
        this.list.add(t);
        // Rows already shown are kept: with 3 items, adding one inserts at position 3 and rebinds
        // only that row.
        notifyItemInserted(list.size() - 1);
        notifyItemRangeChanged(list.size() - 1, 1);
    }

    public void addDatas(List<T> list) {
        this.list.addAll(list);
        // The start is computed after addAll: appending 2 items to 5 gives size 7, start 7 - 2 =
        // 5, so rows 5 and 6 are inserted.
        notifyItemRangeInserted(this.list.size() - list.size(), list.size());
        notifyItemRangeChanged(this.list.size() - list.size(), list.size());
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        private SparseArray<View> sparseArray = new SparseArray<>();

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        /**
         * An id that is not in the layout caches null, and a null from the cache is looked up
         * again on the next call; the cast is unchecked, so a wrong V fails at the caller's
         * assignment.
         */
        public <V extends View> V get(int resId) {
            View view = sparseArray.get(resId);
            if (view == null) {
                view = itemView.findViewById(resId);
                sparseArray.put(resId, view);
            }
            return (V) view;
        }

        public void setText(int resId, String text) {
            TextView textView = get(resId);
            textView.setText(text);
        }

        public void setAppCompatText(AppCompatTextView appCompatTextView, String text) {
            appCompatTextView.setText(text);
        }

        /**
         * The view must be a SimpleDraweeView, and Fresco must already be initialized.
         */
        public void setPic(int resId, String url) {
            SimpleDraweeView imageView = get(resId);
            imageView.setImageURI(url);
        }

        public void setCustomPic(int resId, String url) {
            // Unlike the other helpers, the Glide overloads look up the view directly and skip the
            // cache.
            ImageView imageView = itemView.findViewById(resId);
            Glide.with(itemView.getContext())
                    .load(url)
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .into(imageView);
        }

        public void setCustomPic(int resId, @DrawableRes int drawRes) {
            ImageView imageView = itemView.findViewById(resId);
            Glide.with(itemView.getContext())
                    .load(drawRes)
                    .into(imageView);
        }

        public void hideView(int viewId) {
            View view = get(viewId);
            view.setVisibility(View.GONE);
        }

        public void showView(int viewId) {
            View view = get(viewId);
            view.setVisibility(View.VISIBLE);
        }
    }
}
