/*
 * A listener class with empty bodies, so a user overrides only the callbacks they need.
 * SwipeListView starts with a plain instance of it, which lets it call the listener without null
 * checks.
 */
package com.velnevel.mbase.widget.swipelistview;

/**
 * What a SwipeListView tells about its rows; every callback does nothing until overridden.
 */
public class BaseSwipeListViewListener {
    public void onOpened(int position, boolean toRight) {
    }

    public void onClosed(int position, boolean fromRight) {
    }

    public void onListChanged() {
    }

    public void onMove(int position, float x) {
    }

    public void onStartOpen(int position, int action, boolean right) {
    }

    public void onStartClose(int position, boolean right) {
    }

    public void onClickFrontView(int position) {
    }

    public void onClickBackView(int position) {
    }

    /**
     * Positions arrive as an array, but SwipeListView's dismiss always sends a single one.
     */
    public void onDismiss(int[] reverseSortedPositions) {
    }

    public void onChoiceChanged(int position, boolean selected) {
    }

    public void onChoiceStarted() {
    }

    public void onChoiceEnded() {
    }

    public void onFirstListItem() {
    }

    public void onLastListItem() {
    }
}
