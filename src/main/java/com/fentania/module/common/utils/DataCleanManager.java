/*
 * Measures and empties the app's internal and external cache folders. getTotalCacheSize adds up
 * every file under both folders and formats the sum; clearAllCache deletes what is inside them but
 * keeps the folders. A missing external cache folder, where getExternalCacheDir returns null,
 * counts as 0 bytes and is skipped.
 */
package com.fentania.module.common.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * The app's cache: its internal and external cache folders.
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] files = file.listFiles();
        // listFiles returns null for a regular file, so a file counts its own length; an empty
        // folder gives an empty array and 0.
        if (files == null) {
            return file.length();
        }
        long size = 0;
        for (File f : files) {
            size += getFolderSize(f);
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Emptying a folder first is needed because File.delete fails on a folder that still
            // has entries.
            deleteContents(f);
            f.delete();
        }
    }

    /**
     * e.g. 0B, 512B, 1.50KB, 2.00MB, 1.00GB.
     */
    private static String getFormatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024.0;
        int unit = 0;
        // The unit stops at GB, so 2 TB shows as "2048.00GB"; e.g. 1536 bytes gives 1.5 and
        // "1.50KB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }
}
