package com.velnevel.mbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.velnevel.mbase.widget.pulltorefresh.pullableview.Pullable;

/**
 * Pull-to-refresh content that holds other views, such as a list and its empty view: it pulls as
 * its first shown Pullable child does, or down only when it has none. PullToRefreshLayout leaves
 * horizontal gestures to it.
 */
public class RefreshRelativeLayout extends RelativeLayout implements Pullable {
    public RefreshRelativeLayout(Context context) {
        super(context);
    }

    public RefreshRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private Pullable shownPullable() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof Pullable && child.getVisibility() == VISIBLE)
                return (Pullable) child;
        }
        return null;
    }

    @Override
    public boolean canPullDown() {
        Pullable pullable = shownPullable();
        return pullable == null || pullable.canPullDown();
    }

    @Override
    public boolean canPullUp() {
        Pullable pullable = shownPullable();
        return pullable != null && pullable.canPullUp();
    }

    @Override
    public boolean hasMoreData() {
        Pullable pullable = shownPullable();
        return pullable != null && pullable.hasMoreData();
    }
}
