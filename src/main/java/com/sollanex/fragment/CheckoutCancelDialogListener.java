/*
 * Closes the dialog first, then posts a JsonHolder event with a null payload. The owning fragment
 * is not touched.
 */
package com.sollanex.fragment;

import android.content.DialogInterface;

import com.sollanex.util.JsonHolder;

import de.greenrobot.event.EventBus;

class CheckoutCancelDialogListener implements android.content.DialogInterface.OnClickListener
{

    CheckoutCancelDialogListener(FragmentCheckout fragment)
    {
        super();
        owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        EventBus.getDefault().post(new JsonHolder(null));
    }

    final FragmentCheckout owner;
}
