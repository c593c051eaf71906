/*
 * Closes the dialog first, then posts a KeyValueHolder event with a null payload. The owning
 * fragment is not touched.
 */
package com.sollanex.fragment;

import android.content.DialogInterface;

import com.sollanex.util.KeyValueHolder;

import de.greenrobot.event.EventBus;

class CheckoutConfirmDialogListener implements android.content.DialogInterface.OnClickListener
{

    CheckoutConfirmDialogListener(FragmentCheckout fragment)
    {
        super();
        owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        EventBus.getDefault().post(new KeyValueHolder(null));
    }

    final FragmentCheckout owner;
}
