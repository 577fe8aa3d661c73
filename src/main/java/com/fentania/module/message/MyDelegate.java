/*
 * At application start, this registers a new MessageFragment with the shared ViewManager under key
 * 2, the same index as the messages tab in MainActivity. The other lifecycle callbacks do nothing.
 */
package com.fentania.module.message;

import androidx.annotation.Keep;

import com.fentania.module.common.base.IApplicationDelegate;
import com.fentania.module.common.base.ViewManager;

@Keep
public class MyDelegate implements IApplicationDelegate {
    @Override
    public void onCreate() {
        ViewManager viewManager = ViewManager.getInstance();
        viewManager.addFragment(2, MessageFragment.newInstance());
    }

    @Override
    public void onTerminate() {

    }

    @Override
    public void onTrimMemory(int level) {

    }

    @Override
    public void onLowMemory() {

    }
}
