package com.fentania.module.common.base;

/**
 * Lifecycle hooks of a module; BaseApplication finds every implementation and forwards its own
 * lifecycle to it.
 */
public interface IApplicationDelegate {

    void onCreate();

    void onTerminate();

    void onLowMemory();

    void onTrimMemory(int level);
}
