// Stands in for XPopup's SimpleCallback: told when a popup shows and when it is gone.
package com.lxj.xpopup.interfaces;

public class SimpleCallback {
    public void onShow() {
    }

    public void onDismiss() {
    }
}
