package com.fentania.module.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * As yyyy-MM-dd, the form the server keeps birthdays in.
     */
    public static String long2Date5(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }
}
