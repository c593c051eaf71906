/*
 * Logs the user out from the personal info screen: it unbinds the push client, overwrites the
 * stored token, username and uid with empty strings, and then posts a YearHolder with no payload.
 */
package com.sollanex.fragment;

import android.view.View;

import com.sollanex.receiver.PushReceiver;
import com.sollanex.util.YearHolder;
import com.velnevel.mbase.http.AppPrefs;

import de.greenrobot.event.EventBus;

class LogoutClickListener implements View.OnClickListener
{
    final FragmentPersonalInfo info;

    LogoutClickListener(FragmentPersonalInfo info)
    {
        this.info = info;
    }

    @Override
    public void onClick(View view)
    {
        PushReceiver.unbindClient(info.activity);

        // Clear the stored session
        AppPrefs.setToken(info.activity, "");
        AppPrefs.setUsername(info.activity, "");
        AppPrefs.setUid(info.activity, "");

        // The event goes out only after the preferences are overwritten, so subscribers that read
        // AppPrefs see the emptied values.
        EventBus.getDefault().post(new YearHolder(null));
    }
}
