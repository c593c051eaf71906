/*
 * Drives the resend countdown on the reset-password screen. Each message with what 0 takes one
 * second off countdownRemaining, shows the seconds left on sendCodeButton and asks the fragment to
 * schedule the next tick. At zero or below it restores the resend label and enables the button.
 */
package com.sollanex.fragment;

import android.os.Handler;
import android.os.Message;

import com.sollanex.R;
import com.velnevel.mbase.http.Utils;

class CountdownHandler extends Handler
{
    final FragmentResetPassword password;

    CountdownHandler(FragmentResetPassword password)
    {
        this.password = password;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 0:
                // One tick per second until the code may be requested again
                if (password.countdownRemaining <= 0)
                {
                    password.sendCodeButton.setText(Utils.getString(R.string.text_resend));
                    password.sendCodeButton.setEnabled(true);
                }
                else {
                    // The decrement comes before the text is set, so from 3000 the button shows
                    // 2s, then 1s, then 0s, and the following tick sees 0 and restores it.
                    password.countdownRemaining -= 1000;

                    password.sendCodeButton.setText((password.countdownRemaining / 1000) + "s");
                    password.scheduleTick();
                }
                break;
        }

        super.handleMessage(msg);
    }
}
