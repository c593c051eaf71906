/*
 * Three yes-or-no questions that a content view answers from its scroll or data state at the
 * moment it is asked.
 */
package com.velnevel.mbase.widget.pulltorefresh.pullableview;

/**
 * The content of a PullToRefreshLayout: says when a pull may start and whether a pull up finds
 * more data.
 */
public interface Pullable {
    boolean canPullDown();

    boolean canPullUp();

    boolean hasMoreData();
}
