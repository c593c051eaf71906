/*
 * Click handler for the send-code button: requestVerifyCode is called only after
 * Utils.checkNotBlank accepts the mobile number field.
 */
package com.sollanex.fragment;

import android.view.View;

import com.velnevel.mbase.http.Utils;

class ResetPasswordSendListener implements View.OnClickListener
{
    final FragmentResetPassword password;

    ResetPasswordSendListener(FragmentResetPassword password) { this.password = password; }

    @Override
    public void onClick(View view)
    {
        if (! Utils.checkNotBlank(password.mobileText)) return;

        password.requestVerifyCode();
    }
}
