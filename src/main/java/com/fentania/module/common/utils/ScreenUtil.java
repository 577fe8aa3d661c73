/*
 * Reads the full display height, in pixels, from the context's resources.
 */
package com.fentania.module.common.utils;

import android.content.Context;

public class ScreenUtil {

    public static int getScreenHeightPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
