/*
 * On any click, posts an XmlHolder built with null to the default EventBus; neither the clicked
 * view nor the home fragment affects the event.
 */
package com.sollanex.fragment;

import android.view.View;

import com.sollanex.util.XmlHolder;

import de.greenrobot.event.EventBus;

class HomeClickListener implements View.OnClickListener {
    final FragmentHome home;

    HomeClickListener(FragmentHome home) {
        this.home = home;
    }

    @Override
    public void onClick(View view) {
        EventBus.getDefault().post(new XmlHolder(null));
    }
}
