/*
 * A ListView whose Pullable answers combine a pull mode with position checks. The static helpers
 * are public so other lists and layouts can reuse the same rules. At the top means the first
 * adapter item is shown with its top not above the list's top edge. At the bottom means the last
 * item is shown with its bottom within the measured height.
 */
package com.velnevel.mbase.widget.pulltorefresh.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

import com.velnevel.mbase.adapter.BindingListAdapter;

/**
 * A list that pulls down at its top and up at its bottom. Pull modes: MODE_PULL_DOWN allows only
 * the refresh, MODE_NONE no pull at all; any other mode allows both.
 */
public class PullableListView extends ListView implements Pullable {
    public static final int MODE_BOTH = 0;
    /**
     * Only these two values are tested anywhere, so MODE_BOTH and any other number allow both
     * pulls.
     */
    public static final int MODE_PULL_DOWN = 2;
    public static final int MODE_NONE = 4;

    private int pullMode = MODE_BOTH;

    public PullableListView(Context context) {
        super(context);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPullMode(int pullMode) {
        this.pullMode = pullMode;
    }

    @Override
    public boolean canPullDown() {
        return pullMode != MODE_NONE && isAtTop(this);
    }

    @Override
    public boolean canPullUp() {
        return pullMode != MODE_NONE && pullMode != MODE_PULL_DOWN && isAtBottom(this);
    }

    @Override
    public boolean hasMoreData() {
        return hasMoreData(getAdapter());
    }

    public static boolean isAtTop(AbsListView list) {
        // An empty list counts as being at the top, so a refresh can still be pulled.
        if (list.getCount() == 0)
            return true;
        View first = list.getChildAt(0);
        return list.getFirstVisiblePosition() == 0 && first != null && first.getTop() >= 0;
    }

    public static boolean isAtBottom(AbsListView list) {
        // An empty list is never at the bottom, so an empty list never starts a load.
        if (list.getCount() == 0)
            return false;
        // Child indexes count from the first visible position: with rows 5 to 9 shown, row 9 is
        // child 4.
        View last = list.getChildAt(list.getLastVisiblePosition() - list.getFirstVisiblePosition());
        return list.getLastVisiblePosition() == list.getCount() - 1 && last != null
                && last.getBottom() <= list.getMeasuredHeight();
    }

    /**
     * More pages exist while the adapter holds fewer rows than the page total it was told; with
     * no total told, a pull up asks anyway.
     */
    public static boolean hasMoreData(Adapter adapter) {
        if (adapter instanceof BindingListAdapter) {
            int total = ((BindingListAdapter) adapter).getPageTotal();
            // A negative total means no total was set. Example: a total of 45 with 20 rows loaded
            // gives true, and with 45 rows loaded gives false.
            return total < 0 || adapter.getCount() < total;
        }
        return true;
    }
}
