// Stands in for com.sum.library's AppFileConfig: the folder where the app's files (photos, crops) go.
package com.sum.library;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class AppFileConfig {
    private static File root;

    /** The folder is dirName on external storage when external is true, else in the app's cache. */
    public static void init(Context context, String dirName, boolean external) {
        root = new File(external ? Environment.getExternalStorageDirectory() : context.getCacheDir(), dirName);
        root.mkdirs();
    }

    /** The folder, or the app's cache folder before init. */
    public static File getRoot(Context context) {
        return root != null ? root : context.getCacheDir();
    }
}
