/*
 * At application start, this registers a new MineFragment with the shared ViewManager under key 3,
 * the same index as the mine tab in MainActivity. The other lifecycle callbacks do nothing.
 */
package com.fentania.module.mine;

import androidx.annotation.Keep;

import com.fentania.module.common.base.IApplicationDelegate;
import com.fentania.module.common.base.ViewManager;

@Keep
public class MyDelegate implements IApplicationDelegate {
    @Override
    public void onCreate() {
        ViewManager viewManager = ViewManager.getInstance();
        viewManager.addFragment(3, MineFragment.newInstance());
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
