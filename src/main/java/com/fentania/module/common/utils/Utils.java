package com.fentania.module.common.utils;

import android.content.pm.ApplicationInfo;

import com.fentania.module.common.base.BaseApplication;

public class Utils {

    /**
     * Mainland mobile numbers: 11 digits starting with 13-19.
     */
    public static boolean isMobilePhone(String phone) {
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    /**
     * Whether the installed app is a debuggable build.
     */
    public static boolean isAppDebug() {
        return (BaseApplication.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
