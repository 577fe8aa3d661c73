// Stands in for umeng share's UMShareAPI. Third-party sign-in is a service that is not rebuilt: no
// platform's client is installed here, so a sign-in fails the way it does on a phone without that
// client, and no platform ever sends a result back.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static final UMShareAPI api = new UMShareAPI();
    /** umeng common 9.3.x reads a share SDK without this field as one older than 7.1.0 and toasts so at each start. */
    private static boolean isZyb;

    public static UMShareAPI get(Context context) {
        return api;
    }

    /** Signs in with the platform and reads the user's profile: answers onError, the client being absent. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE, new Throwable("没有安装" + platform + "客户端"));
    }

    /** Results meant for a platform's client; none is installed, so there is nothing to hand them to. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
