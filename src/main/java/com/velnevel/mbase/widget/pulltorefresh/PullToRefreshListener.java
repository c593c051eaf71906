/*
 * The two callbacks a PullToRefreshLayout reports to: onRefresh for a pull down and onLoadMore for
 * a pull up, each given the layout.
 */
package com.velnevel.mbase.widget.pulltorefresh;

/**
 * Told when a pull down asks for a refresh and when a pull up asks for the next page.
 */
public interface PullToRefreshListener {
    void onRefresh(PullToRefreshLayout pullToRefreshLayout);

    void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
}
