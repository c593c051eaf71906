/*
 * Handles the result of the password reset request. Success posts the whole response map in a
 * LinkHolder. An error whose type is PasswordMismatchError becomes a password-incorrect toast
 * instead of the default error display.
 */
package com.sollanex.fragment;

import android.content.Context;

import com.sollanex.R;
import com.sollanex.util.LinkHolder;
import com.velnevel.mbase.http.BaseCallback;
import com.velnevel.mbase.http.Utils;

import de.greenrobot.event.EventBus;

import java.util.Map;

class ResetPasswordCallback extends BaseCallback
{
    final FragmentResetPassword password;

    ResetPasswordCallback(FragmentResetPassword password, Context context)
    {
        super(context);

        this.password = password;
    }

    @Override
    public void handleResult(Map<String, Object> map)
    {
        EventBus.getDefault().post(new LinkHolder(map));
    }

    @Override
    public void showError(Map err)
    {
        // The constant is on the left of equals, so an error map without a type falls through to
        // super.showError.
        if ("PasswordMismatchError".equals(err.get("type")))
        {
            Utils.showToast(password.getString(R.string.text_error_password_incorrect));
        }
        else {
            super.showError(err);
        }
    }
}
