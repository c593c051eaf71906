/*
 * Handles the reject button of the sale order dialog. With a non-blank comment it calls
 * setDialogShowing with true and submits a rejection carrying the comment text; otherwise it
 * passes false.
 */
package com.sollanex.fragment;

import android.content.DialogInterface;

import com.velnevel.mbase.http.Utils;

class SaleOrderDialogListener implements DialogInterface.OnClickListener
{
    final FragmentSaleOrderDetail detail;

    SaleOrderDialogListener(FragmentSaleOrderDetail detail)
    {
        this.detail = detail;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // A rejection needs a comment; otherwise the dialog stays open
        if (Utils.checkNotBlank(detail.commentInput))
        {
            detail.setDialogShowing(dialog, true);

            detail.submitApproval(false, detail.commentInput.getText().toString());
        }
        else {
            detail.setDialogShowing(dialog, false);
        }
    }
}
