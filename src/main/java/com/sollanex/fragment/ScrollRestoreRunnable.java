/*
 * Restores the home scroll position. It sets home.scrolling before scrollTo so HomeScrollListener
 * skips the resulting change, then stores the restored coordinates itself.
 */
package com.sollanex.fragment;

class ScrollRestoreRunnable implements Runnable {
    final FragmentHome home;
    final int scrollX;
    final int scrollY;

    ScrollRestoreRunnable(FragmentHome home, int scrollX, int scrollY) {
        this.home = home;
        this.scrollX = scrollX;
        this.scrollY = scrollY;
    }

    @Override
    public void run() {
        home.scrolling = true;
        home.scrollView.scrollTo(scrollX, scrollY);
        home.scrollX = scrollX;
        home.scrollY = scrollY;
    }
}
