package com.fentania.module.common.base;

import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fentania.module.common.http.RxScheduler;
import com.fentania.module.common.utils.StatusBarUtil;

import io.reactivex.ObservableTransformer;

/**
 * Fixed order: content view, status bar, then initView, then initData, so views exist before data
 * is bound.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        setStatusBar();
        initView();
        initData();
    }

    protected abstract int getContentViewId();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * Hook for subclasses that restyle the status bar after the content view is set.
     */
    protected void setStatusBar() {
    }

    /**
     * With true: a white bar with dark icons, or a dark bar where light mode is not available.
     */
    protected void changeStatusWhite(boolean flag) {
        if (flag) {
            int ret = StatusBarUtil.StatusBarLightMode(this);
            if (ret == 0) {
                StatusBarUtil.setStatusBarColor(this, Color.parseColor("#333333"));
            } else {
                StatusBarUtil.setStatusBarColor(this, Color.parseColor("#ffffff"));
                StatusBarUtil.StatusBarLightMode(this, ret);
            }
        }
    }

    protected <T> ObservableTransformer<T, T> setThread() {
        return RxScheduler.Obs_io_main();
    }
}
