/*
 * Adds action bar setup on top of BaseActivity: after the base onCreate, it enables a back-arrow
 * home button and sets the title from setTitleId. Without an action bar, as under a NoActionBar
 * theme, both this setup and setTitle do nothing.
 */
package com.fentania.module.common.base;

import android.os.Bundle;

import androidx.annotation.Keep;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;

import com.fentania.module.common.R;

@Keep
public abstract class BaseActionBarActivity extends BaseActivity {

    protected ActionBar mActionBar;

    protected void setTitle(String title) {
        if (mActionBar != null) {
            mActionBar.setTitle(title);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setHomeButtonEnabled(true);
            mActionBar.setTitle(setTitleId());
        }
    }

    @StringRes
    protected abstract int setTitleId();
}
