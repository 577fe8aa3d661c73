// Stands in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout): a layout
// around one content view. Pulling the content down past the header starts a refresh, pulling it up
// past the footer starts a load-more; each calls its listener and runs until finishRefresh/finishLoadMore.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static DefaultRefreshHeaderCreator headerCreator;
    private static DefaultRefreshFooterCreator footerCreator;

    private final RefreshHeader header;
    private final RefreshFooter footer;
    private final int barHeight;
    private final int touchSlop;
    private int[] primaryColors;
    private View content;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private SimpleMultiPurposeListener multiPurposeListener;
    /** How far the content is moved: above 0 the header shows, below 0 the footer. */
    private int offset;
    private float downY;
    private boolean dragging;
    private boolean refreshing;
    private boolean loading;
    private ValueAnimator animator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        barHeight = (int) (60 * getResources().getDisplayMetrics().density);
        header = headerCreator != null ? headerCreator.createRefreshHeader(context, this) : new ClassicsHeader(context);
        footer = footerCreator != null ? footerCreator.createRefreshFooter(context, this) : new ClassicsFooter(context);
        if (primaryColors != null) {
            header.setPrimaryColors(primaryColors);
            footer.setPrimaryColors(primaryColors);
        }
        addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));
        addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        footerCreator = creator;
    }

    @Override
    public void setPrimaryColorsId(int... colorIds) {
        // The colors are only stored here and never reach the header or footer: the constructor is
        // the only place that passes primaryColors on, and there the field is still null.
        // SmartRefreshLayout instead applies the colors to its header and footer as soon as this
        // is called.
        primaryColors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) primaryColors[i] = ContextCompat.getColor(getContext(), colorIds[i]);
    }

    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    public void setEnableNestedScroll(boolean enabled) {
        setNestedScrollingEnabled(enabled);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
    }

    public void setOnMultiPurposeListener(SimpleMultiPurposeListener listener) {
        multiPurposeListener = listener;
    }

    /** Starts a refresh as if the header had been pulled and released. */
    public void autoRefresh() {
        if (enableRefresh && !refreshing && !loading) startRefresh();
    }

    /** Starts a load-more as if the footer had been pulled and released. */
    public void autoLoadMore() {
        if (enableLoadMore && !refreshing && !loading) startLoadMore();
    }

    public void finishRefresh() {
        if (!refreshing) return;
        refreshing = false;
        header.onState(3);
        // Closing starts at once, as the finished text appears. SmartRefreshLayout first keeps the
        // header's finished state on screen for the header's finish time, then closes.
        animateTo(0);
    }

    public void finishLoadMore() {
        if (!loading) return;
        loading = false;
        footer.onState(3);
        animateTo(0);
    }

    @Override
    public void finishLoadMore(int delayed) {
        postDelayed(this::finishLoadMore, delayed);
    }

    private void startRefresh() {
        refreshing = true;
        header.onState(2);
        animateTo(barHeight);
        // Without a listener nobody would finish it, so it finishes on its own.
        if (refreshListener != null) refreshListener.onRefresh(this);
        else postDelayed(this::finishRefresh, 1000);
    }

    private void startLoadMore() {
        loading = true;
        footer.onState(2);
        animateTo(-barHeight);
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
        else postDelayed(this::finishLoadMore, 1000);
    }

    private void animateTo(int target) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofInt(offset, target);
        animator.addUpdateListener(a -> moveTo((int) a.getAnimatedValue(), false));
        animator.start();
    }

    private void moveTo(int y, boolean pulling) {
        offset = y;
        if (content != null) content.setTranslationY(y);
        header.getView().setTranslationY(Math.max(y, 0));
        footer.getView().setTranslationY(Math.min(y, 0));
        if (y >= 0 && multiPurposeListener != null) {
            float percent = y / (float) barHeight;
            if (pulling) multiPurposeListener.onHeaderPulling(header, percent, y, barHeight, 3 * barHeight);
            else multiPurposeListener.onHeaderReleasing(header, percent, y, barHeight, 3 * barHeight);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header.getView() && child != footer.getView()) content = child;
        }
        // The content's scrolling is reported as this layout's, to its OnScrollChangeListener.
        if (content != null) content.setOnScrollChangeListener((v, x, y, oldX, oldY) -> onScrollChanged(x, y, oldX, oldY));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
            dragging = false;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && !loading && content != null) {
            float dy = e.getY() - downY;
            dragging = dy > touchSlop && enableRefresh && !content.canScrollVertically(-1)
                    || dy < -touchSlop && enableLoadMore && !content.canScrollVertically(1);
            // the drag is this layout's: a scrolling parent must not take it over
            if (dragging) getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) downY = e.getY();
        if (action == MotionEvent.ACTION_MOVE && !refreshing && !loading) {
            // The content follows the finger at half its speed.
            int y = (int) ((e.getY() - downY) / 2);
            if (y > 0 && !enableRefresh || y < 0 && !enableLoadMore) y = 0;
            dragging = true;
            moveTo(y, true);
            header.onState(offset >= barHeight ? 1 : 0);
            footer.onState(-offset >= barHeight ? 1 : 0);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && dragging) {
            dragging = false;
            if (offset >= barHeight) startRefresh();
            else if (-offset >= barHeight) startLoadMore();
            else animateTo(0);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int height = content == null || content.getVisibility() == GONE ? 0 : content.getMeasuredHeight();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        header.getView().layout(0, -barHeight, width, 0);
        footer.getView().layout(0, b - t, width, b - t + barHeight);
        if (content != null) content.layout(0, 0, width, content.getMeasuredHeight());
    }
}
