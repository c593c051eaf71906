/*
 * Lets a layout of several views act as one pull-to-refresh content. Each Pullable call first
 * finds the first child, in child order, that is visible and is either Pullable or an AbsListView,
 * then forwards the question to it. A Pullable child answers for itself, and a plain list is
 * judged by PullableListView's static checks. With no such child, only a pull down is allowed.
 */
package com.velnevel.mbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.velnevel.mbase.widget.pulltorefresh.pullableview.Pullable;
import com.velnevel.mbase.widget.pulltorefresh.pullableview.PullableListView;

/**
 * Pull-to-refresh content that holds other views, such as a list and its empty view: it pulls as
 * its first shown Pullable child or list does, or down only when it has none. PullToRefreshLayout
 * leaves horizontal gestures to it.
 */
public class RefreshRelativeLayout extends RelativeLayout implements Pullable {
    public RefreshRelativeLayout(Context context) {
        super(context);
    }

    public RefreshRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Searched afresh on every call, so swapping a list for its empty view by visibility at once
     * changes which child governs the pull; both INVISIBLE and GONE children are skipped.
     */
    private View shownChild() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((child instanceof Pullable || child instanceof AbsListView) && child.getVisibility() == VISIBLE)
                return child;
        }
        return null;
    }

    @Override
    public boolean canPullDown() {
        View child = shownChild();
        if (child instanceof Pullable)
            return ((Pullable) child).canPullDown();
        return child == null || PullableListView.isAtTop((AbsListView) child);
    }

    @Override
    public boolean canPullUp() {
        View child = shownChild();
        if (child instanceof Pullable)
            return ((Pullable) child).canPullUp();
        return child != null && PullableListView.isAtBottom((AbsListView) child);
    }

    @Override
    public boolean hasMoreData() {
        View child = shownChild();
        if (child instanceof Pullable)
            return ((Pullable) child).hasMoreData();
        return child != null && PullableListView.hasMoreData(((AbsListView) child).getAdapter());
    }
}
