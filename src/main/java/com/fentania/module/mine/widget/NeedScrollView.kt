/*
 * A NestedScrollView whose touch interception is gated by one flag.
 */
package com.fentania.module.mine.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

/**
 * 个人主页的滚动容器：setNeedScroll(false) 后不再拦截触摸，交给内部的页面滚动
 */
class NeedScrollView(context: Context, attrs: AttributeSet?) : NestedScrollView(context, attrs) {
    private var needScroll = true

    fun setNeedScroll(needScroll: Boolean) {
        this.needScroll = needScroll
    }

    /**
     * With the flag off, super is skipped and false is returned, so touches reach the children.
     * The view's own onTouchEvent is unchanged.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = needScroll && super.onInterceptTouchEvent(ev)
}
