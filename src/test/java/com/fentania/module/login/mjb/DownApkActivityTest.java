/*
 * Starts DownApkActivity with a URL served by the backend and waits for the install intent it
 * starts after the download. By then a progress dialog has been shown. The intent must ask to view
 * an Android package, and update.apk in the app's external downloads folder must not be empty.
 */
package com.fentania.module.login.mjb;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;

import com.fentania.module.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static com.fentania.module.main.Ui.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DownApkActivityTest {

    @Test
    public void downloadsTheFileThenAsksToInstallIt() {
        DownApkActivity a = start(DownApkActivity.class, new Intent().putExtra("url", Backend.url() + "img/app.png"));
        Intent[] install = new Intent[1];
        // The array carries the intent out of the lambda, because next() removes each intent as it
        // reads it.
        Backend.until(() -> (install[0] = next()) != null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue(new File(a.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk").length() > 0);
    }
}
