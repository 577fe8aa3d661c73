package com.fentania.module.common.base;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Hands out a module's fragments and views by path.
 */
public interface IViewDelegate {

    Fragment getFragment(String path);

    View getView(String path);
}
