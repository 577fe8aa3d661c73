// Stands in for XPopup's AttachListPopupView: a list of labelled icons opened beside a view.
// Its layout (bindLayout) holds a RecyclerView with id recyclerView; each row (bindItemLayout) a
// TextView tv_text and an ImageView iv_image. A tap on a row closes it.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentania.module.R;
import com.lxj.easyadapter.EasyAdapter;
import com.lxj.easyadapter.MultiItemTypeAdapter;
import com.lxj.easyadapter.ViewHolder;
import com.lxj.xpopup.core.BasePopupView;

import java.util.Arrays;

public class AttachListPopupView extends BasePopupView {
    private String[] data = {};
    private int[] iconIds;
    private int layoutId;
    private int itemLayoutId;

    public AttachListPopupView(Context context) {
        super(context);
    }

    public AttachListPopupView setStringData(String[] data, int[] iconIds) {
        this.data = data;
        this.iconIds = iconIds;
        return this;
    }

    public AttachListPopupView bindLayout(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public AttachListPopupView bindItemLayout(int itemLayoutId) {
        this.itemLayoutId = itemLayoutId;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return layoutId;
    }

    @Override
    protected void onCreate() {
        RecyclerView list = findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        EasyAdapter<String> adapter = new EasyAdapter<String>(Arrays.asList(data), itemLayoutId) {
            @Override
            protected void bind(ViewHolder holder, String text, int position) {
                holder.setText(R.id.tv_text, text);
                if (iconIds != null) holder.<ImageView>getView(R.id.iv_image).setImageResource(iconIds[position]);
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.SimpleOnItemClickListener() {
            @Override
            public void onItemClick(android.view.View view, RecyclerView.ViewHolder holder, int position) {
                // A tap only closes the popup, and no listener is told which row was chosen.
                // XPopup's AttachListPopupView passes the tapped position and text to its
                // OnSelectListener.
                dismiss();
            }
        });
        list.setAdapter(adapter);
    }
}
