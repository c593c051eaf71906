/*
 * A TextView used as pull-to-refresh content. It never scrolls, so a pull down is allowed at any
 * time unless its mode is MODE_NONE, and a pull up never is.
 */
package com.velnevel.mbase.widget.pulltorefresh.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text (such as a list's empty view) that pulls down to refresh; it has no more data to load.
 * Pull modes as PullableListView's.
 */
public class PullableTextView extends TextView implements Pullable {
    private int pullMode = PullableListView.MODE_BOTH;

    public PullableTextView(Context context) {
        super(context);
    }

    public PullableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPullMode(int pullMode) {
        this.pullMode = pullMode;
    }

    @Override
    public boolean canPullDown() {
        // MODE_BOTH and MODE_PULL_DOWN both allow the refresh; only MODE_NONE turns it off.
        return pullMode != PullableListView.MODE_NONE;
    }

    @Override
    public boolean canPullUp() {
        return false;
    }

    @Override
    public boolean hasMoreData() {
        return false;
    }
}
