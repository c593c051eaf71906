/*
 * Dialog button listener that calls setDialogShowing with true on the sale order detail fragment
 * and then dismisses the dialog.
 */
package com.sollanex.fragment;

import android.content.DialogInterface;

class SaleOrderConfirmDialogListener implements DialogInterface.OnClickListener
{
    final FragmentSaleOrderDetail detail;

    SaleOrderConfirmDialogListener(FragmentSaleOrderDetail detail)
    {
        this.detail = detail;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        detail.setDialogShowing(dialog, true);
        dialog.dismiss();
    }
}
