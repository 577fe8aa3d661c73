/*
 * Supplies the circle module's UI: every tag gets a new CircleFragment, and getView offers no
 * plain View.
 */
package com.fentania.module.circle;

import android.view.View;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import com.fentania.module.common.base.IViewDelegate;

@Keep
public class MyViewDelegate implements IViewDelegate {
    @Override
    public Fragment getFragment(String tag) {
        return CircleFragment.newInstance();
    }

    @Override
    public View getView(String tag) {
        return null;
    }
}
