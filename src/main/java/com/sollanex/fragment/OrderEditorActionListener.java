/*
 * Search-key handler for the order input. On IME_ACTION_SEARCH it refreshes orders and reports the
 * action handled; any other action returns false, so default handling runs.
 */
package com.sollanex.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class OrderEditorActionListener implements TextView.OnEditorActionListener {
    final FragmentOrder order;

    OrderEditorActionListener(FragmentOrder order) {
        this.order = order;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            order.refreshOrders();
            handled = true;
        }
        return handled;
    }
}
