/*
 * Downloads a package on a new thread into the app's external downloads folder. Each whole-percent
 * change goes to EventBus and, on the UI thread, to the progress dialog. When the stream ends, it
 * closes the dialog and opens the system installer through a FileProvider content URI. Any
 * exception closes the dialog instead.
 */
package com.fentania.module.login.mjb;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载安装包：进度(0-100)以 MessageEvent("马甲包下载", 进度) 发到 EventBus，下载完成后调起系统安装
 */
public class InstallUtils {

    public static void updateApk(Activity activity, String url) {
        File apk = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // getContentLength() gives -1 when the server sends no length, which keeps every
                // reported progress at 0.
                long total = connection.getContentLength();
                long done = 0;
                int last = -1;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        // Computed in long, so large files do not overflow. For example, 3,000,000
                        // of 6,000,000 bytes gives 50.
                        int progress = total > 0 ? (int) (done * 100 / total) : 0;
                        // Posting only on a change keeps events to one per percent rather than one
                        // per 8 KB read.
                        if (progress != last) {
                            last = progress;
                            EventBus.getDefault().post(new MessageEvent<>("马甲包下载", progress));
                            activity.runOnUiThread(() -> HProgressDialogUtils.setProgress(progress));
                        }
                    }
                }
                // Runs after try-with-resources has closed the file, so the installer gets the
                // whole package.
                activity.runOnUiThread(() -> {
                    HProgressDialogUtils.cancel();
                    install(activity, apk);
                });
            } catch (Exception e) {
                e.printStackTrace();
                activity.runOnUiThread(HProgressDialogUtils::cancel);
            }
        }).start();
    }

    private static void install(Activity activity, File apk) {
        // The authority must belong to a FileProvider declared for this package whose paths cover
        // the downloads folder.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
