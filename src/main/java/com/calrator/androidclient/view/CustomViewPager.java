/*
 * ViewPager whose swipe paging can be switched off at runtime. When pagingEnabled is false, both
 * touch interception and touch handling return false.
 */
package com.calrator.androidclient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import android.support.v4.view.ViewPager;

public class CustomViewPager extends ViewPager {

    private boolean pagingEnabled = true;

    public CustomViewPager(final Context context) {
        super(context);
    }

    public CustomViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Affects touch only; since nothing else is overridden, pages can still be changed in code.
     */
    public void setPagingEnabled(final boolean enabled) {
        this.pagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        // The short-circuit skips the super call while disabled, so ViewPager never sees the touch
        // stream at all.
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(event);
    }
}
