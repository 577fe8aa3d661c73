/*
 * getView returns null for every key, so callers get no plain view, while getFragment returns a
 * new InspirationFragment whatever string is passed.
 */
package com.fentania.module.inspiration;

import android.view.View;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import com.fentania.module.common.base.IViewDelegate;
import com.fentania.module.inspiration.fragment.InspirationFragment;

@Keep
public class MyViewDelegate implements IViewDelegate {

    @Override
    public View getView(String s) {
        return null;
    }

    @Override
    public Fragment getFragment(String s) {
        return InspirationFragment.newInstance();
    }
}
