package com.fentania.module.common.utils.helper;

import android.view.View;

/**
 * A screen with a header over scrolling pages.
 */
public class HeaderScrollHelper {

    /**
     * A page whose scrollable view the header follows.
     */
    public interface ScrollableContainer {
        View getScrollableView();
    }
}
