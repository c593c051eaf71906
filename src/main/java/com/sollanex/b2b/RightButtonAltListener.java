package com.sollanex.b2b;

import android.view.View;

/**
 * Calls postNextEvent like RightButtonListener, so both right views behave the same.
 */
class RightButtonAltListener implements View.OnClickListener {
    final BaseActivity activity;

    RightButtonAltListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.postNextEvent();
    }

}
