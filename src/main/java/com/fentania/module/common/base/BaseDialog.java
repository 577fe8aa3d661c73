/*
 * Dialog base using the base_dialog style: the window spans the screen width, wraps its content
 * height and plays the dialog_anim_style animations. The one-argument constructor also records the
 * screen height in pixels for subclasses; the two-argument form only sets up the window, so
 * windowHeight stays 0 there.
 */
package com.fentania.module.common.base;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.fentania.module.common.R;

public class BaseDialog extends Dialog {
    protected Window window;
    protected int windowHeight;

    public BaseDialog(@NonNull Context context) {
        super(context, R.style.base_dialog);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        windowHeight = metrics.heightPixels;
        if (window == null) {
            window = getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.dialog_anim_style);
        }
    }

    public BaseDialog(@NonNull Context context, int cancelable) {
        super(context, R.style.base_dialog);
        window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.dialog_anim_style);
    }
}
