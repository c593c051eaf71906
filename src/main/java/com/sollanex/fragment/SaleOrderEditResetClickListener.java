/*
 * Restores the delivery date text field to the fragment's stored deliveryDate. It does not dismiss
 * the dialog itself.
 */
package com.sollanex.fragment;

import android.content.DialogInterface;

class SaleOrderEditResetClickListener implements DialogInterface.OnClickListener {
    SaleOrderEditResetClickListener(FragmentSaleOrderEdit fragment) {
        super();
        owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.deliveryDateText.setText(owner.deliveryDate);
    }

    final FragmentSaleOrderEdit owner;
}
