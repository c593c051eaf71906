/*
 * Runs 100 ms after finishLoad. It sets the layout to STATE_DONE and starts the roll-back that
 * hides the footer.
 */
package com.velnevel.mbase.widget.pulltorefresh;

import android.os.Handler;
import android.os.Message;

class LoadDoneHandler extends Handler {

    final PullToRefreshLayout layout;

    LoadDoneHandler(PullToRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        layout.changeState(PullToRefreshLayout.STATE_DONE);
        layout.scheduleScroll();
    }
}
