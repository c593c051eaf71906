/*
 * Click handler that posts a LinkHolder with a null payload on the default event bus, whichever
 * view was clicked.
 */
package com.sollanex.fragment;

import android.view.View;

import com.sollanex.util.LinkHolder;

import de.greenrobot.event.EventBus;

class PersonalInfoClickListener implements View.OnClickListener
{
    final FragmentPersonalInfo info;

    PersonalInfoClickListener(FragmentPersonalInfo info)
    {
        this.info = info;
    }

    @Override
    public void onClick(View view)
    {
        EventBus.getDefault().post(new LinkHolder(null));
    }
}
