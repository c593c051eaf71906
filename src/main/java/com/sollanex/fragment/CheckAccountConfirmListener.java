/*
 * Commits the chosen range on confirm. It copies minDate and maxDate into startYm and endYm before
 * calling reload, so the new pair is in place when reload runs.
 */
package com.sollanex.fragment;

import android.content.DialogInterface;

import com.sollanex.b2b.R;

class CheckAccountConfirmListener implements android.content.DialogInterface.OnClickListener {
    CheckAccountConfirmListener(FragmentCheckAccount fragment) {
        super();
        owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With minDate A and maxDate B, the label reads A, three spaces, the "to" string, three
        // spaces, then B.
        String total = owner.minDate + "   " + owner.getString(R.string.text_to) + "   " + owner.maxDate;
        owner.totalView.setText(total);
        owner.startYm = owner.minDate;
        owner.endYm = owner.maxDate;
        owner.reload();
    }

    final FragmentCheckAccount owner;
}
