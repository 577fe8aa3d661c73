// Stands in for XPopup's BasePopupView: a popup whose content (getImplLayoutId) is built on the first
// show, then shown in a Dialog placed as the XPopup.Builder options say.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupPosition;

public class BasePopupView extends FrameLayout {
    /** The options of the builder that last took this popup. */
    public XPopup.Builder popupInfo;
    private Dialog dialog;
    private boolean created;
    private Runnable afterDismiss;

    public BasePopupView(Context context) {
        super(context);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    /** 0 for no cap. */
    protected int getMaxHeight() {
        return 0;
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    public BasePopupView show() {
        if (dialog != null && dialog.isShowing()) return this;
        XPopup.Builder info = popupInfo != null ? popupInfo : new XPopup.Builder(getContext());
        if (!created) {
            created = true;
            if (getImplLayoutId() != 0) LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            onCreate();
        }
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(this);
        dialog.setCancelable(info.dismissOnBackPressed);
        dialog.setCanceledOnTouchOutside(info.dismissOnTouchOutside);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!info.hasShadowBg) window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setSoftInputMode((info.moveUpToKeyboard ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
                | (info.autoOpenSoftInput ? WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE : 0));
        if (info.atView != null) {
            // Opens beside the view, above it for Top, below it otherwise, moved by the offsets.
            int[] at = new int[2];
            info.atView.getLocationOnScreen(at);
            measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.TOP | Gravity.START;
            lp.x = at[0] + info.offsetX;
            // Unless popupPosition is Top, the popup always opens below the view. XPopup's attach
            // popups open above the view on their own when there is not enough room below it.
            lp.y = (info.popupPosition == PopupPosition.Top ? at[1] - getMeasuredHeight() : at[1] + info.atView.getHeight()) + info.offsetY;
            window.setAttributes(lp);
        } else if (this instanceof BottomPopupView || info.popupPosition == PopupPosition.Bottom) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if (info.popupPosition == PopupPosition.Top) {
            window.setGravity(Gravity.TOP);
        }
        dialog.setOnDismissListener(d -> {
            onDismiss();
            if (info.callback != null) info.callback.onDismiss();
            Runnable after = afterDismiss;
            afterDismiss = null;
            if (after != null) after.run();
        });
        dialog.show();
        // These run right after the dialog appears, since this stub has no opening animation.
        // XPopup animates its popups in, and calls onShow and the callback's onShow once that
        // animation ends; closing works the same way.
        onShow();
        if (info.callback != null) info.callback.onShow();
        return this;
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    /** Runs after once the popup is gone. */
    public void dismissWith(Runnable after) {
        if (dialog == null || !dialog.isShowing()) {
            after.run();
            return;
        }
        afterDismiss = after;
        dialog.dismiss();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int max = getMaxHeight();
        if (max > 0) {
            int size = MeasureSpec.getSize(heightMeasureSpec);
            boolean free = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(free ? max : Math.min(max, size), MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
