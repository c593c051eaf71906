/*
 * A repeating tick for a Handler. schedule posts this runnable after a delay, and each run sends
 * message 0 and posts itself again, until cancel clears the flag and removes the pending post.
 */
package com.velnevel.mbase.widget.pulltorefresh;

import android.os.Handler;

/**
 * Sends the handler a message every period, on the handler's own thread, until cancelled.
 */
class ScrollTimer implements Runnable {
    private final Handler handler;
    private long period;
    private boolean running;

    ScrollTimer(Handler handler) {
        this.handler = handler;
    }

    /**
     * Restarts the ticks at the given period in ms.
     */
    void schedule(long period) {
        // Cancelling first keeps at most one post pending, so calling schedule twice does not
        // double the tick rate.
        cancel();
        this.period = period;
        running = true;
        handler.postDelayed(this, period);
    }

    void cancel() {
        running = false;
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        if (running) {
            handler.sendEmptyMessage(0);
            handler.postDelayed(this, period);
        }
    }
}
