/*
 * A ScrollView that passes each scroll change to one optional listener after the base class has
 * handled it. It answers pulls from its scroll offset: down at offset 0, and up once the offset
 * reaches the height of its first child minus the view's own height.
 */
package com.velnevel.mbase.widget.pulltorefresh.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A scroll view that pulls down at its top; its scroll changes go to the listener.
 */
public class PullableScrollView extends ScrollView implements Pullable {
    private OnScrollChangedListener onScrollListener;

    public PullableScrollView(Context context) {
        super(context);
    }

    public PullableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollChangedListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (onScrollListener != null)
            onScrollListener.onScrollChanged(this, x, y, oldX, oldY);
    }

    @Override
    public boolean canPullDown() {
        return getScrollY() == 0;
    }

    @Override
    public boolean canPullUp() {
        // Example: a child 1500 px tall in a 600 px view allows a pull up from scrollY 900. A
        // child shorter than the view gives a negative bound, so a pull up is always allowed then.
        return getChildCount() > 0 && getScrollY() >= getChildAt(0).getHeight() - getMeasuredHeight();
    }

    @Override
    public boolean hasMoreData() {
        return false;
    }
}
