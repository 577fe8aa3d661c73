package com.fentania.module.common.utils;

import android.content.Context;

/**
 * String settings in the "userConfig" preferences.
 */
public class SpUtil {

    /**
     * "" when the key was never saved.
     */
    public static String getStringSF(Context context, String key) {
        return context.getSharedPreferences(ConstantsKt.USER_CONFIG, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void saveStringSF(Context context, String key, String value) {
        context.getSharedPreferences(ConstantsKt.USER_CONFIG, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
