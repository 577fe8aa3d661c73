/*
 * A ViewPager that never pages by dragging: onTouchEvent returns false for every event, and move
 * events are never intercepted, so drags go to the child views and pages change only through calls
 * made in code.
 */
package com.fentania.module.login.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class VP extends ViewPager {
    public VP(@NonNull Context context) {
        super(context);
    }

    public VP(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Moves are left to the children; other actions are passed to the parent class before the
        // result is returned.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return false;
        } else {
            return super.dispatchHoverEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
