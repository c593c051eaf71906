/*
 * Each listener instance keeps its own last-click time, so debouncing applies per instance.
 */
package com.velnevel.mbase.http;

import android.os.SystemClock;
import android.view.View;

/**
 * Passes a click on only when the last one passed on is at least 500 ms old, so a double tap acts
 * once.
 */
class DebouncedClickListener implements View.OnClickListener {
	private static final long INTERVAL = 500;

	private final ClickCallback callback;
	private long lastClick;

	DebouncedClickListener(ClickCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View view) {
		long now = SystemClock.elapsedRealtime();
		// Zero means no click has passed yet. Dropped clicks do not move lastClick: taps at 1000,
		// 1300 and 1600 ms pass at 1000 and 1600, because 1300−1000 = 300 < 500.
		if (lastClick == 0 || now - lastClick >= INTERVAL) {
			lastClick = now;
			callback.onClick(view);
		}
	}
}
