/*
 * Activity template with a fixed startup order: the layout from getContentViewId is set first,
 * then initCView and initCData run. Subclasses can therefore find views in initCView and fill them
 * in initCData. onCreate calls changeStatusWhite(false), which leaves the status bar as it is
 * until a subclass asks for styling.
 */
package com.fentania.module.common.base;

import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fentania.module.common.utils.StatusBarUtil;

public abstract class BaseAbsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        initCView();
        initCData();
        changeStatusWhite(false);
    }

    protected abstract int getContentViewId();

    protected abstract void initCView();

    protected abstract void initCData();

    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        return super.moveTaskToBack(nonRoot);
    }

    protected void changeStatusWhite(boolean flag) {
        if (flag) {
            // When ret is nonzero, the bar is made white and ret is passed back to the
            // two-argument StatusBarLightMode.
            int ret = StatusBarUtil.StatusBarLightMode(this);
            if (ret == 0) {//状态栏没有改变
                StatusBarUtil.setStatusBarColor(BaseAbsActivity.this, Color.parseColor("#333333"));
            } else {
                StatusBarUtil.setStatusBarColor(BaseAbsActivity.this, Color.parseColor("#ffffff"));
                StatusBarUtil.StatusBarLightMode(BaseAbsActivity.this, ret);
            }
        }

    }

    protected void changeStatusWhite(boolean flag, int status) {
        if (flag) {
            // status is a color resource id, for example R.color.white, not a color value; it is
            // resolved through getResources().getColor.
            StatusBarUtil.setStatusBarColor(BaseAbsActivity.this, getResources().getColor(status));
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    protected void finifshActivity() {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
