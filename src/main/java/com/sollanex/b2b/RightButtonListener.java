package com.sollanex.b2b;

import android.view.View;

/**
 * Sends a right toolbar click into the activity's postNextEvent handling.
 */
class RightButtonListener implements View.OnClickListener {
    final BaseActivity activity;

    RightButtonListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.postNextEvent();
    }

}
