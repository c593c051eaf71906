/*
 * Handler whose message ends the PullToRefreshLayout's current load-more, or its refresh if it is
 * not loading. Utils.postRefresh sends it with no delay, so the layout finishes on the next pass
 * of the message loop.
 */
package com.velnevel.mbase.http;

import android.os.Handler;
import android.os.Message;

import com.velnevel.mbase.widget.pulltorefresh.PullToRefreshLayout;

final class PullRefreshHandler extends Handler {
    final PullToRefreshLayout layout;
    PullRefreshHandler(PullToRefreshLayout layout) {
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
