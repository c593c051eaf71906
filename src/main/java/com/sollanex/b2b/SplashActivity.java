package com.sollanex.b2b;

import android.os.Bundle;
import android.view.KeyEvent;

import com.sollanex.fragment.BaseFragment;
import com.sollanex.fragment.FragmentSplash;
import com.sollanex.util.AppUtils;
import com.sollanex.util.EmptyHelper;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * Splash screen that hands off to MainActivity on an EmptyHelper event or on the back key.
 */
public class SplashActivity extends FlowFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EmptyHelper event) {
        goToMain();
    }

    private void goToMain() {
        AppUtils.startActivity(
                this,
                com.sollanex.b2b.MainActivity.class,
                null,
                R.anim.push_left_in,
                R.anim.push_right_out);
        // MainActivity is started before exitApp runs.
        exitApp();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes straight to MainActivity instead of leaving the app.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            goToMain();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected BaseFragment createFirstFragment() {
        return FragmentSplash.newInstance();
    }

    @Override
    public void onFragmentChanged(BaseFragment fragment) {
        // Show nothing.
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected int getContainerId() {
        return R.id.activity_main_fragment;
    }

    @Override
    protected int getToolbarId() {
        return -1;
    }

    @Override
    protected boolean isExitConfirmRequired() {
        // No exit prompt is needed, because onKeyDown intercepts back anyway.
        return false;
    }

}
