// Stands in for SmartRefreshLayout 1.x's RefreshHeader: the view shown above the content while pulling.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();

    void setPrimaryColors(int... colors);

    /** 0 pulling, 1 release to start, 2 running, 3 finished. */
    void onState(int state);
}
