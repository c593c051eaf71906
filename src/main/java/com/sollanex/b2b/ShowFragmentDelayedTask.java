package com.sollanex.b2b;

import com.sollanex.fragment.BaseFragment;

class ShowFragmentDelayedTask implements Runnable {
    final FlowFragmentActivity activity;
    final BaseFragment fragment;

    ShowFragmentDelayedTask(FlowFragmentActivity activity, BaseFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Like ShowFragmentTask, reports the fragment fixed at construction whenever it runs.
        activity.onFragmentChanged(fragment);
    }
}
