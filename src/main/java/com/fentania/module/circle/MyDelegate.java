package com.fentania.module.circle;

import androidx.annotation.Keep;

import com.fentania.module.common.base.IApplicationDelegate;
import com.fentania.module.common.base.ViewManager;

@Keep
public class MyDelegate implements IApplicationDelegate {
    @Override
    public void onCreate() {
        // Registers CircleFragment at index 0 of the shared ViewManager; its 图文 tab is the
        // ImageTextFragment feed.
        ViewManager.getInstance().addFragment(0, CircleFragment.newInstance());
    }

    @Override
    public void onTerminate() {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int level) {

    }
}
