/*
 * Splits fragment setup in two: initData runs as soon as the view exists, and lazyInitView waits
 * until the view exists and the user-visible hint is true. onViewCreated and setUserVisibleHint
 * both run the same check, because a pager can set the hint before or after the view is built.
 * onDestroyView clears the flags, so a rebuilt view gets lazyInitView again.
 */
package com.fentania.module.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Inflates getLayoutId and runs initData; lazyInitView runs once per view, the first time the page
 * is visible.
 */
public abstract class LazyFragment extends Fragment {

    /**
     * Kept from onViewCreated for lazyInitView, which may run later.
     */
    private Bundle savedState;
    private boolean isInit = false;
    private boolean isLoad = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        savedState = savedInstanceState;
        isInit = true;
        initData();
        isCanLoadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isCanLoadData();
    }

    private void isCanLoadData() {
        if (isInit && !isLoad && getUserVisibleHint()) {
            // Set before the call, so a hint change made during lazyInitView cannot start it a
            // second time.
            isLoad = true;
            lazyInitView(getView(), savedState);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isInit = false;
        isLoad = false;
    }

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract void lazyInitView(View view, Bundle savedInstanceState);
}
