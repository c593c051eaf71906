/*
 * Login button handler: calls doLogin only when Utils.checkNotBlank passes for both the user id
 * and the password inputs; otherwise no login is attempted.
 */
package com.sollanex.fragment;

import android.view.View;

import com.velnevel.mbase.http.Utils;

class LoginClickListener implements View.OnClickListener {
    final FragmentLogin login;

    LoginClickListener(FragmentLogin login) {
        this.login = login;
    }

    @Override
    public void onClick(View view) {
        if (Utils.checkNotBlank(login.userIdInput)
                && Utils.checkNotBlank(login.passwordInput)) {
            login.doLogin();
        }
    }
}
