/*
 * At startup, stores the application context in a static field and builds every
 * IApplicationDelegate found under com.fentania.module through ClassUtils. It then forwards
 * onCreate, onTerminate, onLowMemory and onTrimMemory to each delegate, in the order ClassUtils
 * returned them.
 */
package com.fentania.module.common.base;

import android.app.Application;
import android.content.Context;

import java.util.List;

/**
 * Runs every module's IApplicationDelegate and keeps the application context for the helpers
 * that take none.
 */
public class BaseApplication extends Application {

    /**
     * Set in onCreate; getContext returns null before that.
     */
    private static Context context;

    private List<IApplicationDelegate> delegates;

    public static Context getContext() {
        return context;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // Found by scanning the app's dex files, so each delegate needs an accessible no-argument
        // constructor; a class that fails to load or build is logged and skipped.
        delegates = ClassUtils.getObjectsWithInterface(this, IApplicationDelegate.class, "com.fentania.module");
        for (IApplicationDelegate delegate : delegates) {
            delegate.onCreate();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        for (IApplicationDelegate delegate : delegates) {
            delegate.onTerminate();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        for (IApplicationDelegate delegate : delegates) {
            delegate.onLowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        for (IApplicationDelegate delegate : delegates) {
            delegate.onTrimMemory(level);
        }
    }
}
