/*
 * Handler that, when its message arrives, ends whatever the given PullToRefreshLayout is doing: it
 * finishes a load-more if one is running, otherwise a refresh, and leaves an idle layout alone.
 */
package com.velnevel.mbase.http;

import android.os.Handler;
import android.os.Message;

import com.velnevel.mbase.widget.pulltorefresh.PullToRefreshLayout;

final class DelayedPullRefreshHandler extends Handler {
    final PullToRefreshLayout layout;
    DelayedPullRefreshHandler(PullToRefreshLayout layout) {
        this.layout = layout;
    }
    public void handleMessage(Message msg) {
        if (this.layout.isLoading()) {
            this.layout.finishLoad(0);
        } else if (this.layout.isRefreshing()) {
            this.layout.finishRefresh(0);
        }
    }
}
