/*
 * Dialog button handler that only dismisses the dialog; order.keyword is not copied into dateText.
 */
package com.sollanex.fragment;

import android.content.DialogInterface;

class OrderDialogDismissListener implements DialogInterface.OnClickListener {
    final FragmentOrder order;

    OrderDialogDismissListener(FragmentOrder order) {
        this.order = order;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
