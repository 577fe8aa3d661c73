/*
 * Application class that sets up app-wide libraries before any screen runs. When the class loads,
 * a static block gives SmartRefreshLayout default factories for its pull-to-refresh header and
 * footer. attachBaseContext installs MultiDex so classes in secondary dex files can load by the
 * time onCreate runs. onCreate then does its setup in this order: the storage directory, the crash
 * handler, the file config, Bugly crash reporting, Umeng analytics, ARouter and Fresco.
 * getProcessName reads the current process name so that crash uploads can be limited to the main
 * process.
 */
package com.fentania.module;

import android.content.Context;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.sum.library.AppFileConfig;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;
import com.fentania.module.common.base.BaseApplication;
import com.fentania.module.common.utils.CrashHandler;
import com.fentania.module.common.utils.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class MyApplication extends BaseApplication {
    static {//设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            @NonNull
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                // SmartRefreshLayout calls this when a layout needs a default header, and the two
                // colors apply to the layout passed in.
                layout.setPrimaryColorsId(android.R.color.white, android.R.color.darker_gray);//全局设置主题颜色
                return new ClassicsHeader(context);//指定为经典Header
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            // Unlike the header factory above, the footer factory sets no colors on the layout.
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Context applicationContext = getApplicationContext();
        String appPackName = applicationContext.getPackageName();
        // Directory under external storage named by package, e.g. yishg/com.fentania.module;
        // AppFileConfig below is initialised with the same yishg root.
        File file = new File(Environment.getExternalStorageDirectory(), "yishg/" + appPackName);

        // mkdirs also creates the yishg parent if it is missing; its boolean result is not used,
        // so startup continues whether or not the directory now exists.
        if (!file.exists()) {
            file.mkdirs();
        }

        CrashHandler.getInstance().init(this);

        AppFileConfig.init(this, "yishg", true);
        String proc = getProcessName(android.os.Process.myPid());

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(applicationContext);
        // A null name counts as the main process, so reporting stays on when /proc cannot be read;
        // a secondary process named like com.fentania.module:remote does not upload.
        strategy.setUploadProcess(proc == null || proc.equals(appPackName));//只在主进程上报

        // The third argument is always true here; it does not follow Utils.isAppDebug the way the
        // ARouter and Umeng logging below does.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true, strategy);

        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        //初始化阿里路由框架
        if (Utils.isAppDebug()) {
            ARouter.openDebug();
            ARouter.openLog();
            UMConfigure.setLogEnabled(true);
        }
        ARouter.init(this);
        // Fresco must be initialized before any SimpleDraweeView is inflated, such as the ones
        // BaseViewHolder.setPic loads into.
        Fresco.initialize(this);

    }

    /**
     * 从 /proc/&lt;pid&gt;/cmdline 读取进程名，读取失败时返回 null
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                // cmdline ends in NUL bytes, and trim removes every leading and trailing char at
                // or below U+0020, so "com.fentania.module\0" becomes "com.fentania.module".
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            // A close error is only printed and does not change the value already returned from
            // the try block.
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // super must run first so that the base context exists when MultiDex reads the app's
        // installed package.
        MultiDex.install(this);
    }

}
