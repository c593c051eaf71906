/*
 * Wires a RefreshWebLayout to pull-to-refresh. A pull-down reloads its web view, and both
 * pull-down and pull-up hand the layout to Utils.postRefreshDelayed.
 */
package com.velnevel.mbase.widget;

import com.velnevel.mbase.http.Utils;
import com.velnevel.mbase.widget.pulltorefresh.PullToRefreshLayout;
import com.velnevel.mbase.widget.pulltorefresh.PullToRefreshListener;

class RefreshWebLayoutRefreshListener implements PullToRefreshListener {
    final RefreshWebLayout layout;

    RefreshWebLayoutRefreshListener(RefreshWebLayout layout) {
        this.layout = layout;
    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        layout.getWebView().reload();

        //刷新数据
        Utils.postRefreshDelayed(layout);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

        // Load-more has no web action of its own; it only passes the layout on.
        Utils.postRefreshDelayed(layout);
    }
}
