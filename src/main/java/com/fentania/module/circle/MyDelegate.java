package com.fentania.module.circle;

import androidx.annotation.Keep;

import com.fentania.module.circle.fragment.ImageTextFragment;
import com.fentania.module.common.base.IApplicationDelegate;
import com.fentania.module.common.base.ViewManager;

@Keep
public class MyDelegate implements IApplicationDelegate {
    @Override
    public void onCreate() {
        // Registers ImageTextFragment at index 0 of the shared ViewManager.
        ViewManager.getInstance().addFragment(0, ImageTextFragment.newInstance());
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
