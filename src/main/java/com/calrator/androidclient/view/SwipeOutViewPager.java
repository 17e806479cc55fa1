/*
 * Each touch event is fed to trackSwipeOut from both the intercept and touch paths, then still
 * passed to ViewPager unchanged. The down position is stored in startX. A leftward drag beyond
 * touch slop on the last page sets swiping and fires onSwipeStarted once per gesture. Releasing
 * while still on the last page fires onSwipeOut.
 */
package com.calrator.androidclient.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A pager that tells its listener when the user drags on past the last page.
 */
public class SwipeOutViewPager extends ViewPager {

    public interface OnSwipeOutListener {
        void onSwipeStarted();

        void onSwipeOut();
    }

    /**
     * The listener may be null; every callback checks for it before calling.
     */
    private OnSwipeOutListener listener;
    private float startX;
    private boolean swiping;

    public SwipeOutViewPager(Context context) {
        super(context);
    }

    public SwipeOutViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSwipeOutListener(OnSwipeOutListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // After ViewPager intercepts, later events go to onTouchEvent instead, and a down no child
        // takes reaches both methods. Tracking in both places sees every event, and a repeat does
        // no harm because down stores the same X and the swiping flag guards move and up.
        trackSwipeOut(event);
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        trackSwipeOut(event);
        return super.onTouchEvent(event);
    }

    private void trackSwipeOut(MotionEvent event) {
        // This is recomputed on every event. A null adapter gives false, and so does an empty one:
        // the count minus 1 is -1, which no current item equals.
        boolean onLastPage = getAdapter() != null && getCurrentItem() == getAdapter().getCount() - 1;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // startX minus the current X is positive when the finger moves left. For example,
                // with a slop of 16 px, a down at 500 and a move to 480 gives 20, which starts the
                // swipe.
                if (onLastPage && !swiping && startX - event.getX() > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    swiping = true;
                    if (listener != null) {
                        listener.onSwipeStarted();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // onLastPage is read again at release, so if the page changed during the gesture,
                // onSwipeOut does not fire. A cancelled gesture leaves swiping set until the next
                // down clears it.
                if (swiping && onLastPage && listener != null) {
                    listener.onSwipeOut();
                }
                swiping = false;
                break;
        }
    }
}
