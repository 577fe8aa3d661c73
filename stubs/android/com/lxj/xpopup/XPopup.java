// Stands in for XPopup's XPopup.Builder: collects the options of one popup and hands them to it.
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

/**
 * Holds a popup's options in a chained builder whose setters each store one value and return the
 * builder; asCustom attaches the builder itself to the popup as its popupInfo, and asLoading does
 * the same for a new LoadingPopupView showing the given title.
 */
public class XPopup {
    public static class Builder {
        public final Context context;
        public boolean dismissOnTouchOutside = true;
        public boolean dismissOnBackPressed = true;
        public boolean hasShadowBg = true;
        public boolean moveUpToKeyboard = true;
        public boolean autoOpenSoftInput;
        public int offsetX;
        public int offsetY;
        public PopupPosition popupPosition;
        public View atView;
        public SimpleCallback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder dismissOnTouchOutside(boolean value) {
            dismissOnTouchOutside = value;
            return this;
        }

        public Builder dismissOnBackPressed(boolean value) {
            dismissOnBackPressed = value;
            return this;
        }

        public Builder hasShadowBg(boolean value) {
            hasShadowBg = value;
            return this;
        }

        public Builder moveUpToKeyboard(boolean value) {
            moveUpToKeyboard = value;
            return this;
        }

        public Builder autoOpenSoftInput(boolean value) {
            autoOpenSoftInput = value;
            return this;
        }

        public Builder offsetX(int value) {
            offsetX = value;
            return this;
        }

        public Builder offsetY(int value) {
            offsetY = value;
            return this;
        }

        public Builder popupPosition(PopupPosition value) {
            popupPosition = value;
            return this;
        }

        public Builder atView(View value) {
            atView = value;
            return this;
        }

        public Builder setPopupCallback(SimpleCallback value) {
            callback = value;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popup) {
            popup.popupInfo = this;
            return popup;
        }

        public LoadingPopupView asLoading(String title) {
            return (LoadingPopupView) asCustom(new LoadingPopupView(context, title));
        }
    }
}
