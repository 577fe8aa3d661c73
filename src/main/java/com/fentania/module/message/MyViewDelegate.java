/*
 * Gives callers that look up IViewDelegate implementations this module's UI: getFragment returns a
 * new MessageFragment for any path, and getView returns null.
 */
package com.fentania.module.message;

import android.view.View;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import com.fentania.module.common.base.IViewDelegate;

@Keep
public class MyViewDelegate implements IViewDelegate {
    @Override
    public Fragment getFragment(String path) {
        return MessageFragment.newInstance();
    }

    @Override
    public View getView(String path) {
        return null;
    }
}
