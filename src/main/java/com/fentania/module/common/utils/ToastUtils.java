/*
 * Both public methods pass their duration to show(), which builds the toast on the application
 * context and either runs it at once or hands it to a main-thread Handler.
 */
package com.fentania.module.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.fentania.module.common.base.BaseApplication;

/**
 * Toasts from any thread: off the main thread they are posted to it.
 */
public class ToastUtils {

    public static void showShortToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(String msg, int duration) {
        Runnable toast = () -> Toast.makeText(BaseApplication.getContext(), msg, duration).show();
        // A thread without a looper gets null from myLooper(), so it also takes the post branch.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else {
            new Handler(Looper.getMainLooper()).post(toast);
        }
    }
}
