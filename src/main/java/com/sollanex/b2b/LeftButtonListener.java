package com.sollanex.b2b;

import android.view.View;

/**
 * Sends a left toolbar click into the activity's back handling.
 */
class LeftButtonListener implements View.OnClickListener {
    final BaseActivity activity;

    LeftButtonListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.postBackEvent();
    }

}
