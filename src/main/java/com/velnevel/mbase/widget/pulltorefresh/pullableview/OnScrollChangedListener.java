/*
 * Receives PullableScrollView's scroll positions, new then old, on every scroll change.
 */
package com.velnevel.mbase.widget.pulltorefresh.pullableview;

import android.widget.ScrollView;

public interface OnScrollChangedListener {
    void onScrollChanged(ScrollView view, int x, int y, int oldX, int oldY);
}
