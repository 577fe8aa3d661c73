/*
 * Keeps at most one horizontal progress dialog in a static field. show creates it, setProgress
 * updates it, and cancel dismisses and forgets it.
 */
package com.fentania.module.login.mjb;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 水平进度条对话框，同一时间只显示一个
 */
public class HProgressDialogUtils {

    private static ProgressDialog dialog;

    public static void showHorizontalProgressDialog(Context context, String title, boolean cancelable) {
        // A second show while one is visible is ignored, so the first dialog's title and
        // cancelable setting stay.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setTitle(title);
        dialog.setCancelable(cancelable);
        dialog.setMax(100);
        dialog.show();
    }

    public static void setProgress(int progress) {
        if (dialog != null) {
            dialog.setProgress(progress);
        }
    }

    public static void cancel() {
        if (dialog != null) {
            dialog.dismiss();
            // Cleared so the next show builds a new dialog.
            dialog = null;
        }
    }
}
