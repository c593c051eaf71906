package com.sollanex.b2b;

class ShowTopFragmentTask implements Runnable {
    final FlowFragmentActivity activity;

    ShowTopFragmentTask(FlowFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Reads the stack top when run, so pushes made after posting are reflected.
        activity.onFragmentChanged(activity.fragmentStack.lastElement());
    }
}
