/*
 * Splash screen that shows a skip label followed by a countdown number. setupView writes the first
 * text, attaches a skip click listener and sends the first message to tickHandler one interval
 * later. With durationMs 2000 and tickIntervalMs 1000, the number starts at 2000 / 1000 = 2.
 * onDestroyView removes pending messages so no tick is delivered after the view is gone.
 */
package com.sollanex.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.sollanex.b2b.R;

public class FragmentSplash extends BaseFragment {

	long durationMs = 2000;
	long tickIntervalMs = 1000;
	TextView countdownText;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_splash;
	}

	@Override
	protected void setupView(View rootView, Bundle savedInstanceState) {
		countdownText = (TextView) rootView.findViewById(R.id.countdown_tick_text);

		String text = getString(R.string.button_skip);
		// Appends the remaining whole ticks to the label, for example the label followed by "2".
		text += getTickCount();
		countdownText.setText(text);

		countdownText.setOnClickListener(new SplashSkipClickListener(this));

		// The message keeps its default what of 0; only its delivery time matters here.
		Message msg = Message.obtain();
		tickHandler.sendMessageDelayed(msg, tickIntervalMs);
	}

	final long getTickCount() {
		// Integer division drops any remainder, so 2500 / 1000 gives 2. tickIntervalMs must not be
		// 0.
		return durationMs / tickIntervalMs;
	}

	/**
	 * Although declared after setupView, this field initialiser runs when the fragment is
	 * constructed. The handler therefore exists before setupView sends to it.
	 */
	Handler tickHandler = new SplashCountdownHandler(this);

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		tickHandler.removeCallbacksAndMessages(null);
	}

	public static BaseFragment newInstance() {
		return new FragmentSplash();
	}

	@Override
	public boolean isRefreshable() {
		return true;
	}
}
