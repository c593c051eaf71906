/*
 * Single-method callback interface that receives an ExpandableTextView as its argument.
 */
package com.velnevel.mbase.widget;

public interface OnExpandStateListener {
    void onExpandState(ExpandableTextView view);
}
