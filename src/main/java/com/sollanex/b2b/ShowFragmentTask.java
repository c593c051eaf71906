package com.sollanex.b2b;

import com.sollanex.fragment.BaseFragment;

class ShowFragmentTask implements Runnable {
    final FlowFragmentActivity activity;
    final BaseFragment fragment;

    ShowFragmentTask(FlowFragmentActivity activity, BaseFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Reports the fragment captured at construction, even if the stack changed before this
        // runs.
        activity.onFragmentChanged(fragment);
    }
}
