/*
 * Only dismisses the dialog. Unlike the confirm listener, it leaves startYm, endYm and the label
 * unchanged and does not reload.
 */
package com.sollanex.fragment;

import android.content.DialogInterface;

class CheckAccountDismissListener implements android.content.DialogInterface.OnClickListener {
    CheckAccountDismissListener(FragmentCheckAccount fragment) {
        super();
        owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    final FragmentCheckAccount owner;
}
