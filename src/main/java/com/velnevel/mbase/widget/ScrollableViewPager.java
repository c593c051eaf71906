/*
 * Wraps ViewPager with a flag that, when set, makes both touch hooks return false before the pager
 * sees the event. Swipes then neither start nor move pages, while setCurrentItem and other calls
 * from code still work.
 */
package com.velnevel.mbase.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swipe paging can be switched off; pages still change from code.
 */
public class ScrollableViewPager extends ViewPager {
    private boolean disableScroll;

    public ScrollableViewPager(Context context) {
        super(context);
    }

    public ScrollableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisableScroll(boolean disableScroll) {
        this.disableScroll = disableScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The && short-circuits, so with the flag on the pager's own touch handling is never
        // reached.
        return !disableScroll && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !disableScroll && super.onTouchEvent(event);
    }
}
