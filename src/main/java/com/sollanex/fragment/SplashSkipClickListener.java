/*
 * A skip click posts the same EmptyHelper event that the countdown posts when it runs out, so both
 * paths raise the same event.
 */
package com.sollanex.fragment;

import android.view.View;

import com.sollanex.util.EmptyHelper;

import de.greenrobot.event.EventBus;

class SplashSkipClickListener implements android.view.View.OnClickListener {
    SplashSkipClickListener(FragmentSplash fragment) {
        super();
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new EmptyHelper());
    }

    final FragmentSplash owner;
}
