package com.sollanex.b2b;

import com.sollanex.fragment.BaseFragment;

class ShowTopFragmentTask implements Runnable {
    final FlowFragmentActivity activity;

    ShowTopFragmentTask(FlowFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Reads the stack top when run, so pushes made after posting are reflected.
        activity.onFragmentChanged((BaseFragment) activity.fragmentStack.lastElement());
    }
}
