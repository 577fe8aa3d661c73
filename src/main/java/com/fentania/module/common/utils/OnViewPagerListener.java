package com.fentania.module.common.utils;

/**
 * Page events of ViewPagerLayoutManager.
 */
public interface OnViewPagerListener {

    /**
     * The first page has been laid out.
     */
    void onInitComplete();

    /**
     * The page at position has left the screen; isNext when the list moved on to a later page.
     */
    void onPageRelease(boolean isNext, int position);

    /**
     * The list came to rest on position; isBottom for the last page.
     */
    void onPageSelected(int position, boolean isBottom);
}
