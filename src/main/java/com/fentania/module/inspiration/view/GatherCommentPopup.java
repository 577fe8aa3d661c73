/*
 * Shows a bottom sheet that lists comments in a recycler view inside a refresh layout, and swaps
 * in an empty-state view when there are none. The host drives it through OnItemClickListener:
 * comment taps, the publish trigger and load-more requests are forwarded there. The host answers
 * by calling setDatas, addDatas, addData or showEmptyView, and can toggle load-more or set the
 * count text. Most of these touch views bound in onCreate, so they belong after the sheet is
 * created. The sheet's height is capped at 65% of the window.
 */
package com.fentania.module.inspiration.view;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.lxj.xpopup.widget.VerticalRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.fentania.module.common.entity.circle.RowData;
import com.fentania.module.common.widget.CustomEditTextBottomPopup;
import com.fentania.module.inspiration.R;
import com.fentania.module.inspiration.adapter.CommentAdapter;

import java.util.ArrayList;
import java.util.List;

public class GatherCommentPopup extends BottomPopupView {
    /**
     * Must be set before the sheet is used, since the publish and comment-tap paths call it
     * directly; only the load-more path tolerates null.
     */
    private OnItemClickListener onItemClickListener;
    private CustomEditTextBottomPopup textBottomPopup;
    private CommentAdapter commonAdapter;
    private RelativeLayout rlEmpty;
    private TextView commentCount;
    private SmartRefreshLayout refreshLayout;

    VerticalRecyclerView recyclerView;
    /**
     * Backing list shared with the adapter; every update changes it in place and then notifies the
     * adapter, so the list object itself is never replaced.
     */
    private ArrayList<RowData> datas = new ArrayList<>();

    public GatherCommentPopup(@NonNull Context context) {
        super(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.gather_comment_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        recyclerView = (VerticalRecyclerView) findViewById(R.id.recyclerView);
        rlEmpty = (RelativeLayout) findViewById(R.id.rl_empty);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        commentCount = (TextView) findViewById(R.id.comment_count);
        findViewById(R.id.tv_temp).setOnClickListener(v ->   onItemClickListener.publish());
        // Pull-down refresh is turned off; only pull-up load-more is used, and it is switched by
        // enableLoadMore and disableLoadMore.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener((refreshLayout1)->{
            if(null!=onItemClickListener){
                onItemClickListener.loadMore();
            }
            // The load-more footer closes after 1000 ms, whether or not the host has delivered
            // data by then.
            refreshLayout1.finishLoadMore(1000);
        });
        textBottomPopup = new CustomEditTextBottomPopup(getContext());
        commonAdapter = new CommentAdapter(getContext(), datas);
        commonAdapter.setOnCommentClickListener((rows,position)->{
            onItemClickListener.clickComment(rows,position);
        });
        // Tells the recycler view that adapter changes do not alter its own size, so it need not
        // re-measure itself on each update.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(commonAdapter);
    }

    public void setCommentCount(String count){
        commentCount.setText(count);
    }
    // The views are set on the first show, which loads the list itself; before it there is
    // nothing to hide or add to.
    public void hideCommentDialog(){
        if (textBottomPopup != null) textBottomPopup.dismiss();
    }

    public void enableLoadMore(){
        refreshLayout.setEnableLoadMore(true);
    }
    public void disableLoadMore(){
        refreshLayout.setEnableLoadMore(false);
    }
    @Override
    protected void onShow() {
        super.onShow();

    }

    @Override
    protected void onDismiss() {

    }

    public void showEmptyView() {
        rlEmpty.setVisibility(VISIBLE);
        refreshLayout.setVisibility(GONE);
    }

    /**
     * Replaces the whole list and redraws every row; an empty list still shows the list area
     * rather than the empty view.
     */
    public void setDatas(List<RowData> list){
        rlEmpty.setVisibility(GONE);
        refreshLayout.setVisibility(VISIBLE);
        datas.clear();
        datas.addAll(list);
        commonAdapter.notifyDataSetChanged();
    }

    public void addData(RowData data){
        if (rlEmpty == null) return;
        rlEmpty.setVisibility(GONE);
        refreshLayout.setVisibility(VISIBLE);
        // The new item goes on top, which shifts every other position, so the earlier rows are
        // rebound too. With 5 items after the insert, positions 0 to 4 are marked changed.
        datas.add(0,data);
        commonAdapter.notifyItemInserted(0);
        commonAdapter.notifyItemRangeChanged(0,datas.size());

    }

    public void addDatas(List<RowData> list){
        rlEmpty.setVisibility(GONE);
        refreshLayout.setVisibility(VISIBLE);
        datas.addAll(list);
        // Appended rows start at the old size: with 10 rows and 5 new ones, positions 10 to 14 are
        // inserted and then marked changed.
        commonAdapter.notifyItemRangeInserted(datas.size()-list.size(),list.size());
        commonAdapter.notifyItemRangeChanged(datas.size()-list.size(),list.size());
    }


    public interface OnItemClickListener{
        void clickComment(RowData rows,int position);
        void loadMore();
        void publish();
    }

    @Override
    protected int getMaxHeight() {
        // With a window height of 1000 px, this gives a maximum of 650 px.
        return (int) (XPopupUtils.getWindowHeight(getContext())*.65f);
    }
}
