/*
 * Runs 100 ms after finishRefresh. It sets the layout to STATE_DONE and starts the roll-back that
 * hides the header.
 */
package com.velnevel.mbase.widget.pulltorefresh;

import android.os.Handler;
import android.os.Message;

class RefreshDoneHandler extends Handler {
    final PullToRefreshLayout layout;

    RefreshDoneHandler(PullToRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        layout.changeState(PullToRefreshLayout.STATE_DONE);
        layout.scheduleScroll();
    }
}
