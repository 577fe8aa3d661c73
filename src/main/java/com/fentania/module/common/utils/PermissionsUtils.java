/*
 * Runs runtime permission requests for an activity through one shared instance. chekPermissions
 * asks the system only for the permissions not yet granted and keeps the given callback; the
 * activity must forward its onRequestPermissionsResult here, which reports all granted or not
 * through that callback. Only one request can be pending, since a second call replaces the stored
 * callback.
 */
package com.fentania.module.common.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions not yet granted; the activity forwards its onRequestPermissionsResult
 * here, and the result goes to the IPermissionsResult of the last request.
 */
public class PermissionsUtils {

    private static final PermissionsUtils instance = new PermissionsUtils();
    private static final int REQUEST_CODE = 100;

    private IPermissionsResult permissionsResult;

    private PermissionsUtils() {
    }

    public static PermissionsUtils getInstance() {
        return instance;
    }

    public void chekPermissions(Activity activity, String[] permissions, IPermissionsResult permissionsResult) {
        // Stored before the check, so it replaces the callback of any request still waiting for
        // its result.
        this.permissionsResult = permissionsResult;
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            // When everything is already granted the callback runs at once, on this call, and no
            // system dialog appears.
            permissionsResult.passPermissons();
        } else {
            // Only the missing permissions are asked for, e.g. CAMERA granted and STORAGE not
            // gives a request for STORAGE alone.
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes belong to other requests, and without a stored callback
        // there is nothing to report to.
        if (requestCode != REQUEST_CODE || permissionsResult == null) {
            return;
        }
        // An empty result means the request was cancelled
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            // One denial makes the whole request fail, e.g. results [GRANTED, DENIED] call
            // forbitPermissons.
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            permissionsResult.passPermissons();
        } else {
            permissionsResult.forbitPermissons();
        }
    }

    public interface IPermissionsResult {
        void passPermissons();

        void forbitPermissons();
    }
}
