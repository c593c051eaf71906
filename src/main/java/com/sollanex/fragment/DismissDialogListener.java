/*
 * Dialog button listener whose click dismisses the dialog it belongs to.
 */
package com.sollanex.fragment;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener
{
    final FragmentPlan plan;

    DismissDialogListener(FragmentPlan plan)
    {
        this.plan = plan;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        dialogInterface.dismiss();
    }
}
