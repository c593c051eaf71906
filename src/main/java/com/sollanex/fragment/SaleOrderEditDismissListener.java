/*
 * Only dismisses the dialog; the delivery date text and the fragment's fields are left as they
 * are.
 */
package com.sollanex.fragment;

import android.content.DialogInterface;

class SaleOrderEditDismissListener implements DialogInterface.OnClickListener {
    SaleOrderEditDismissListener(FragmentSaleOrderEdit fragment) {
        super();
        owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    final FragmentSaleOrderEdit owner;
}
