/*
 * Handles the checkout click. When the owner's activity has no logged-in user, it posts a
 * ConfigHolder event with a null payload; when a user is logged in, the click does nothing here.
 */
package com.sollanex.fragment;

import android.view.View;

import com.sollanex.util.ConfigHolder;
import com.velnevel.mbase.http.AppPrefs;

import de.greenrobot.event.EventBus;

class CartCheckoutClickListener implements android.view.View.OnClickListener
{

    CartCheckoutClickListener(FragmentCart fragment)
    {
        super();
        owner = fragment;
    }

    @Override
    public void onClick(View v)
    {
        if (!AppPrefs.isLoggedIn(owner.activity))
            EventBus.getDefault().post(new ConfigHolder(null));
    }

    final FragmentCart owner;
}
