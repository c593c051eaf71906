/*
 * Handles the verification code request: success needs no action, while an error shows the default
 * message and resets the send button.
 */
package com.sollanex.fragment;

import android.content.Context;

import com.sollanex.R;
import com.velnevel.mbase.http.BaseCallback;

import java.util.Map;

class SmsCodeCallback extends BaseCallback
{
    final FragmentResetPassword password;

    SmsCodeCallback(FragmentResetPassword password, Context context)
    {
        super(context);

        this.password = password;
    }

    @Override
    public void handleResult(Map<String, Object> map)
    {
    }

    @Override
    public void showError(Map err)
    {
        super.showError(err);

        // Stop the countdown so the code can be requested again
        password.mHandler.removeCallbacksAndMessages(null);
        // Passing null to removeCallbacksAndMessages drops every pending message on mHandler, so
        // no queued tick can change the button after this reset, which leaves it enabled with the
        // resend label as CountdownHandler does at zero.
        password.sendCodeButton.setEnabled(true);
        password.sendCodeButton.setText(password.getString(R.string.text_resend));
    }
}
