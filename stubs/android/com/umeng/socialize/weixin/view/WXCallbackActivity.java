// Stands in for umeng share's WXCallbackActivity, the screen WeChat calls back into. No WeChat client
// is installed here, so a call carries nothing to hand on and the screen closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
