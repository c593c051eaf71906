/*
 * Starts a login from a keyboard action, but only when both inputs pass checkNotBlank. In every
 * case it hides the keyboard and clears focus.
 */
package com.sollanex.fragment;

import android.view.KeyEvent;
import android.widget.TextView;

import com.velnevel.mbase.http.Utils;

class LoginEditorActionListener implements TextView.OnEditorActionListener {
    final FragmentLogin login;

    LoginEditorActionListener(FragmentLogin login) {
        this.login = login;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (Utils.checkNotBlank(login.userIdInput)
                && Utils.checkNotBlank(login.passwordInput)) {
            login.doLogin();
        }
        login.hideKeyboard();
        textView.clearFocus();
        // Returning true for every action id marks the action as consumed, whichever key triggered
        // it.
        return true;
    }
}
