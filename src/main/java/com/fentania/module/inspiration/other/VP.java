/*
 * Keeps a ViewPager from paging under the user's finger. Its own touch handling reports every
 * event as unconsumed, and it declines to intercept move gestures.
 */
package com.fentania.module.inspiration.other;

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
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false for every event means a drag never scrolls the pager itself.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Move events are left to the children, so a drag over the pager is never taken over as a
        // page swipe.
        if(ev.getAction() == MotionEvent.ACTION_MOVE){
            return false;
        }
        else{
          return super.dispatchHoverEvent(ev);
        }
    }
}
