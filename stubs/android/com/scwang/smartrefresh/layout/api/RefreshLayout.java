// Stands in for SmartRefreshLayout 1.x's RefreshLayout interface: the calls its callers make on it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    void setPrimaryColorsId(int... colorIds);

    void finishLoadMore(int delayed);
}
