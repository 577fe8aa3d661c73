// Stands in for SmartRefreshLayout 1.x's RefreshFooter: the view shown below the content while pulling up.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    View getView();

    void setPrimaryColors(int... colors);

    /** 0 pulling, 1 release to start, 2 running, 3 finished. */
    void onState(int state);
}
