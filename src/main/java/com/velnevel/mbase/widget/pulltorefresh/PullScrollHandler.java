/*
 * Drives the roll-back of a PullToRefreshLayout. Each message it handles moves the header or
 * footer offset toward zero. When an offset reaches zero, it is clamped there, the state is reset
 * and the timer is stopped.
 */
package com.velnevel.mbase.widget.pulltorefresh;

import android.os.Handler;
import android.os.Message;

class PullScrollHandler extends Handler {

    final PullToRefreshLayout layout;

    PullScrollHandler(PullToRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        // Speed grows with the pulled distance: a layout height of 1000 and a 500 px offset give 8
        // + 5·tan(π/4) = 13 px per message.
        layout.scrollSpeed =  (float) (8 + 5 * Math.tan(Math.PI / 2 / layout.getMeasuredHeight()
                * (layout.headOffset + Math.abs(layout.footOffset))));

        // While refreshing or loading, unless the user dragged again, the offset stops at the
        // trigger distance so the header or footer stays shown. The test runs before moving, so a
        // step past it is corrected on the next message.
        if (!layout.triggered) {
            if (layout.state == PullToRefreshLayout.STATE_REFRESHING && layout.headOffset <= layout.headTriggerDistance) {
                layout.headOffset = layout.headTriggerDistance;
                layout.scrollTimer.cancel();
                layout.requestLayout();
                return;
            } else if (layout.state == PullToRefreshLayout.STATE_LOADING && -layout.footOffset <= layout.footTriggerDistance) {
                layout.footOffset = -layout.footTriggerDistance;
                layout.scrollTimer.cancel();
                layout.requestLayout();
                return;
            }
        }
        if (layout.headOffset > 0) {
            layout.headOffset -= layout.scrollSpeed;
        } else if (layout.footOffset < 0) {
            layout.footOffset += layout.scrollSpeed;
        }
        if (layout.headOffset < 0) {
            layout.headOffset = 0;
            layout.pullIcon.clearAnimation();
            // A refresh or load still in progress keeps its state when its header is pushed out of
            // view; any other state returns to STATE_INIT.
            if (layout.state != PullToRefreshLayout.STATE_REFRESHING && layout.state != PullToRefreshLayout.STATE_LOADING)
                layout.changeState(PullToRefreshLayout.STATE_INIT);

            layout.scrollTimer.cancel();
        }
        if (layout.footOffset > 0) {
            layout.footOffset = 0;
            layout.pullUpIcon.clearAnimation();
            if (layout.state != PullToRefreshLayout.STATE_REFRESHING && layout.state != PullToRefreshLayout.STATE_LOADING)
                layout.changeState(PullToRefreshLayout.STATE_INIT);

            layout.scrollTimer.cancel();
        }
        layout.requestLayout();
    }
}
