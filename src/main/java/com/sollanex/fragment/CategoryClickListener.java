/*
 * On click, posts an XmlHolder event with a null payload; neither the clicked view nor the owning
 * fragment is used.
 */
package com.sollanex.fragment;

import android.view.View;

import com.sollanex.util.XmlHolder;

import de.greenrobot.event.EventBus;

class CategoryClickListener implements android.view.View.OnClickListener {
    CategoryClickListener(FragmentCategory fragment) {
        super();
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new XmlHolder(null));
    }

    final FragmentCategory owner;
}
