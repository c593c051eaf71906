/*
 * Click handler on the personal screen that posts a ConfigHolder event only while AppPrefs reports
 * no logged-in user; a click while logged in does nothing.
 */
package com.sollanex.fragment;

import android.view.View;

import com.sollanex.util.ConfigHolder;
import com.velnevel.mbase.http.AppPrefs;

import de.greenrobot.event.EventBus;

class PersonalLoginClickListener implements View.OnClickListener
{
    final FragmentPersonal personal;

    PersonalLoginClickListener(FragmentPersonal personal) { this.personal = personal; }

    @Override
    public void onClick(View view)
    {
        if (! AppPrefs.isLoggedIn(personal.activity))
        {
            EventBus.getDefault().post(new ConfigHolder(null));
        }
    }
}
