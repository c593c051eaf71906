/*
 * Callback interface receiving a view together with its new integer value.
 */
package com.velnevel.mbase.widget;

import android.view.View;

public interface OnValueChangedListener {
    /**
     * 值改变时通知
     */
    public abstract void onValueChanged(View view, int value);
}
