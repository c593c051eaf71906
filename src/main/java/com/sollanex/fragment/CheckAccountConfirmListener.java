package com.sollanex.fragment;

import android.content.DialogInterface;

class CheckAccountConfirmListener implements android.content.DialogInterface.OnClickListener {
    CheckAccountConfirmListener(FragmentCheckAccount fragment) {
        super();
        owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Shows start, a separator string and end, each joined by three spaces.
        String total = (new StringBuilder(String.valueOf(owner.minDate))).append("   ").append(owner.getString(0x7f08003d)).append("   ").append(owner.maxDate).toString();
        owner.totalView.setText(total);
        // Copies the picked values into startYm and endYm before reload, so the reload uses them.
        owner.startYm = owner.minDate;
        owner.endYm = owner.maxDate;
        owner.reload();
    }

    final FragmentCheckAccount owner;
}
