/*
 * Dialog OK handler: shows order.keyword, as last set by OrderWheelListener, in dateText, then
 * refreshes the orders.
 */
package com.sollanex.fragment;

import android.content.DialogInterface;

class OrderDialogOkListener implements DialogInterface.OnClickListener {
    final FragmentOrder order;

    OrderDialogOkListener(FragmentOrder order) {
        this.order = order;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        order.dateText.setText(order.keyword);
        order.refreshOrders();
    }
}
