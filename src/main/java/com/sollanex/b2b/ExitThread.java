/*
 * Sleeps through a two-second window after it starts and then sets the activity's exitArmed flag;
 * if interrupted during the wait, it leaves the flag untouched.
 */
package com.sollanex.b2b;

/**
 * Re-arms the exit prompt once the window for the second back press has passed.
 */
class ExitThread extends Thread {
    private static final long EXIT_WINDOW_MS = 2000;

    final FlowFragmentActivity activity;

    ExitThread(FlowFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(EXIT_WINDOW_MS);
        } catch (InterruptedException e) {
            // An interrupted sleep returns at once, so exitArmed is not set by this thread.
            return;
        }
        activity.exitArmed = true;
    }
}
