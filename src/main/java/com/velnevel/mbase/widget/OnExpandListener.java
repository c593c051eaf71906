/*
 * Single-method callback interface that receives an ExpandableTextView argument.
 */
package com.velnevel.mbase.widget;

public interface OnExpandListener {
    void onExpand(ExpandableTextView view);
}
