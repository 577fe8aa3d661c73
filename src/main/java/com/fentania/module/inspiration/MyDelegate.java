/*
 * Registers the inspiration screen with the shared view manager when the application delegate is
 * created; the terminate and memory callbacks do nothing.
 */
package com.fentania.module.inspiration;

import androidx.annotation.Keep;

import com.fentania.module.common.base.IApplicationDelegate;
import com.fentania.module.common.base.ViewManager;
import com.fentania.module.inspiration.fragment.InspirationFragment;

@Keep
public class MyDelegate implements IApplicationDelegate {

    @Override
    public void onCreate() {
        // A new fragment is built on each onCreate call and added under index 1.
        ViewManager.getInstance().addFragment(1, InspirationFragment.newInstance());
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
