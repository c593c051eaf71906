/*
 * Tracks the home scroll view's position in home.scrollX and scrollY so it can be restored later.
 * The home.scrolling flag set by ScrollRestoreRunnable keeps its own scroll from being recorded.
 */
package com.sollanex.fragment;

import android.widget.ScrollView;

import com.velnevel.mbase.widget.pulltorefresh.pullableview.OnScrollChangedListener;

class HomeScrollListener implements OnScrollChangedListener {
    final FragmentHome home;

    HomeScrollListener(FragmentHome home) {
        this.home = home;
    }

    @Override
    public void onScrollChanged(ScrollView scrollView, int x, int y, int oldX, int oldY) {
        // A scroll caused by restoring the position is not recorded
        if (!home.scrolling) {
            home.scrollX = oldX;
            home.scrollY = oldY;
        }
        // The flag is reset after every change, so only the first change following a restore is
        // skipped.
        home.scrolling = false;
    }
}
