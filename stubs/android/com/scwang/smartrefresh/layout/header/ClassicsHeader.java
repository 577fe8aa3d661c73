// Stands in for SmartRefreshLayout 1.x's ClassicsHeader: a spinner and a line of state text.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * Only the state text and a spinner are shown. SmartRefreshLayout's ClassicsHeader also shows an
 * arrow and a last-update time line.
 */
public class ClassicsHeader extends LinearLayout implements RefreshHeader {
    protected final ProgressBar progress;
    protected final TextView text;
    private final String[] states;

    public ClassicsHeader(Context context) {
        this(context, new String[]{"下拉可以刷新", "释放立即刷新", "正在刷新...", "刷新完成"});
    }

    protected ClassicsHeader(Context context, String[] states) {
        super(context);
        this.states = states;
        setGravity(Gravity.CENTER);
        progress = new ProgressBar(context);
        text = new TextView(context);
        addView(progress);
        addView(text);
        setDrawableSize(20);
        onState(0);
    }

    /** Size of the spinner in dp. */
    public ClassicsHeader setDrawableSize(float dp) {
        int px = (int) (dp * getResources().getDisplayMetrics().density);
        progress.setLayoutParams(new LayoutParams(px, px));
        return this;
    }

    @Override
    public android.view.View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        setBackgroundColor(colors[0]);
        if (colors.length > 1) text.setTextColor(colors[1]);
    }

    @Override
    public void onState(int state) {
        text.setText(states[state]);
        progress.setVisibility(state == 2 ? VISIBLE : GONE);
    }
}
