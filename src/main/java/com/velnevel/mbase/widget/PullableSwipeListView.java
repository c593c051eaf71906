/*
 * Adds pull-to-refresh to the swipe list by sending all three Pullable answers to
 * PullableListView's static checks. A refresh may start when the first row's top is in view, a
 * load may start when the last row ends inside the view, and the adapter's page total decides
 * whether more pages remain.
 */
package com.velnevel.mbase.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.velnevel.mbase.widget.pulltorefresh.pullableview.Pullable;
import com.velnevel.mbase.widget.pulltorefresh.pullableview.PullableListView;
import com.velnevel.mbase.widget.swipelistview.SwipeListView;

/**
 * A swipe list inside a PullToRefreshLayout: pulls down at its top and up at its bottom.
 */
public class PullableSwipeListView extends SwipeListView implements Pullable {
    public PullableSwipeListView(Context context) {
        super(context);
    }

    public PullableSwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Removes the row at the position: the listener's onDismiss takes it out of the data.
     */
    public void removeItem(int position) {
        // dismiss first clears the open position and slides the row's front view back, and only
        // then hands the position to onDismiss.
        dismiss(position);
    }

    @Override
    public boolean canPullDown() {
        return PullableListView.isAtTop(this);
    }

    @Override
    public boolean canPullUp() {
        return PullableListView.isAtBottom(this);
    }

    @Override
    public boolean hasMoreData() {
        return PullableListView.hasMoreData(getAdapter());
    }
}
