/*
 * On any click, posts an EmptyGroup event to the default EventBus; neither the clicked view nor
 * the login fragment affects what is posted.
 */
package com.sollanex.fragment;

import android.view.View;

import com.sollanex.util.EmptyGroup;

import de.greenrobot.event.EventBus;

class LoginEventClickListener implements View.OnClickListener {
    final FragmentLogin login;

    LoginEventClickListener(FragmentLogin login) {
        this.login = login;
    }

    @Override
    public void onClick(View view) {
        EventBus.getDefault().post(new EmptyGroup());
    }
}
