/*
 * Handles the back key for the FragmentCmb web view. Once payment is finished or the bridge
 * reports signed, back posts a CmbReturnEvent; otherwise back steps through the web view's
 * history.
 */
package com.sollanex.fragment;

import android.view.KeyEvent;
import android.view.View;

import com.sollanex.util.CmbReturnEvent;

import de.greenrobot.event.EventBus;

class CmbBackKeyListener implements View.OnKeyListener {
    final FragmentCmb cmb;

    CmbBackKeyListener(FragmentCmb cmb) {
        this.cmb = cmb;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Acting only on ACTION_DOWN means one press triggers at most once, because the matching
        // ACTION_UP is ignored.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (cmb.paymentFinished || cmb.jsBridge.isSigned()) {
                    EventBus.getDefault().post(new CmbReturnEvent());
                    return true;
                } else if (cmb.webView.canGoBack()) {
                    cmb.webView.goBack();
                    return true;
                }
            }
        }
        // When the web view has no history, returning false lets the back press fall through to
        // default handling.
        return false;
    }
}
