/*
 * Login screen flow on the fragment stack, starting with FragmentLogin and hiding the toolbar for
 * it. It listens on the EventBus. A LinkHolder, which is also built from each PreLoadingEvent
 * after a successful login, decides the next step. When started with "autologin" = "true", it
 * posts a retry LoginEvent carrying the intent's "timestamp" and closes. On a first login it shows
 * the reset-password fragment. Otherwise it opens MainActivity in a fresh task, unless "openmain"
 * is "false", and finishes. An EmptyGroup event steps back one screen.
 */
package com.sollanex.b2b;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sollanex.fragment.BaseFragment;
import com.sollanex.fragment.FragmentLogin;
import com.sollanex.fragment.FragmentResetPassword;
import com.sollanex.util.AppUtils;
import com.sollanex.util.EmptyGroup;
import com.sollanex.util.LinkHolder;
import com.sollanex.util.PreLoadingEvent;
import com.velnevel.mbase.http.AppPrefs;
import com.velnevel.mbase.http.LoginEvent;
import com.velnevel.mbase.http.Utils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.Map;

public class LoginActivity extends FlowFragmentActivity {



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate and unregistered in onDestroy, so events reach this
        // activity only while it exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Leaving a login that a request opened, without logging in, ends that request.
        if ("true".equals(getIntent().getStringExtra("autologin")) && !AppPrefs.isLoggedIn(this)) {
            EventBus.getDefault().post(new LoginEvent(LoginEvent.TYPE_CANCEL, getIntent().getStringExtra("timestamp")));
        }
    }

    @Subscribe
    public void onEventMainThread(LinkHolder container) {
        Map<?, ?> dataMap = container.getMap();
        if("true".equals(getIntent().getStringExtra("autologin"))){
            EventBus.getDefault().post(new LoginEvent(LoginEvent.TYPE_RETRY, getIntent().getStringExtra("timestamp")));
            finish();
        }else if ("true".equals(Utils.toStringOrEmpty(dataMap.get("isFirstLogin")))) {
            toolbar.setVisibility(View.VISIBLE);
            // The reset fragment gets the password from the login map. It is added without
            // animation and without hiding the keyboard.
            addFragment(FragmentResetPassword.newInstance(true, (String) dataMap.get("password")), false);
        } else {
            Intent intent = getIntent();
            // BaseApplication sets "openmain" to "false" on token expiry, so the user returns to
            // the screen that was open.
            String openmain = intent != null ? intent.getStringExtra("openmain"):"";
            if(!"false".equals(openmain)){
                AppUtils.startActivity(this, MainActivity.class, null, R.anim.push_left_in, R.anim.push_right_out,
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            // isExitConfirmRequired is false here, so this finishes at once with no press-again
            // prompt.
            exitApp();
        }
    }


    /**
     * A successful login carries the profile map that the LinkHolder handler acts on.
     */
    @Subscribe
    public void onEventMainThread(PreLoadingEvent event) {
        onEventMainThread(new LinkHolder(event.getMap()));
    }

    @Subscribe
    public void onEventMainThread(EmptyGroup event) {
        navigateBack();
    }
    @Override
    protected BaseFragment createFirstFragment() {
        return FragmentLogin.newInstance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected int getContainerId() {
        return R.id.container_body;
    }

    @Override
    public void onFragmentChanged(BaseFragment currentFragment) {
        showTitle(currentFragment.getTitle());
        // The layout's toolbar must contain both side icon views, because the getters' results are
        // used here with no null check.
        getRightIcon().setVisibility(View.GONE);
        getLeftIcon().setVisibility(View.GONE);
        this.toolbar.setVisibility(View.VISIBLE);
        if (currentFragment instanceof FragmentLogin) {// 登录不显示titlebar
            this.toolbar.setVisibility(View.GONE);
        }

    }

    @Override
    protected void postBackEvent() {
        super.postBackEvent();
        // A back event also pops one fragment without animation. Popping the last one finishes the
        // login screen.
        this.popFragment(false);
    }

    @Override
    protected boolean isExitConfirmRequired() {
        return false;
    }
}
