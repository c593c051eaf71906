/*
 * Any click opens the owning fragment's date range dialog through showDateDialog.
 */
package com.sollanex.fragment;

import android.view.View;

class CheckAccountClickListener implements android.view.View.OnClickListener {
    CheckAccountClickListener(FragmentCheckAccount fragment) {
        super();
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        owner.showDateDialog();
    }

    final FragmentCheckAccount owner;
}
