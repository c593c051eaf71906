package com.sollanex.b2b;

class ShowCurrentFragmentTask implements Runnable {
    final FlowFragmentActivity activity;

    ShowCurrentFragmentTask(FlowFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Reads currentFragment when run, not when the task was created.
        activity.onFragmentChanged(activity.currentFragment);
    }
}
