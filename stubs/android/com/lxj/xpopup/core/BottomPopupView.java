// Stands in for XPopup's BottomPopupView: a popup that opens at the bottom of the screen, full width.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class BottomPopupView extends BasePopupView {
    /** The popup's own frame, which holds the content of getImplLayoutId. */
    protected FrameLayout bottomPopupContainer = this;

    public BottomPopupView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
    }
}
