/*
 * Runs the splash countdown. Each message takes one second off durationMs, updates the skip label,
 * and schedules the next message after tickIntervalMs. Once durationMs is zero or less, it posts
 * EmptyHelper and clears tickHandler's queue.
 */
package com.sollanex.fragment;

import android.os.Handler;
import android.os.Message;

import com.sollanex.b2b.R;
import com.sollanex.util.EmptyHelper;

import de.greenrobot.event.EventBus;

class SplashCountdownHandler extends Handler {
    SplashCountdownHandler(FragmentSplash fragment) {
        super();
        owner = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Starting from 3000 ms, three messages count down to 0 and the fourth posts the event.
        if (owner.durationMs <= 0L) {
            EventBus.getDefault().post(new EmptyHelper());
            owner.tickHandler.removeCallbacksAndMessages(null);
        } else {
            owner.durationMs -= 1000L;
            owner.countdownText.setText(owner.getString(R.string.button_skip) + owner.getTickCount());
            owner.tickHandler.sendMessageDelayed(Message.obtain(), owner.tickIntervalMs);
        }
    }

    final FragmentSplash owner;
}
