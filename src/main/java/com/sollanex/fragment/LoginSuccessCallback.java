/*
 * Last step of login, run when the password login succeeds. It stores the response's
 * "access_token", posts a PreLoadingEvent with the info map kept from LoginCallback, and then
 * binds the push client.
 */
package com.sollanex.fragment;

import android.content.Context;

import com.sollanex.receiver.PushReceiver;
import com.sollanex.util.PreLoadingEvent;
import com.velnevel.mbase.http.AppPrefs;
import com.velnevel.mbase.http.BaseCallback;

import de.greenrobot.event.EventBus;

import java.util.Map;

class LoginSuccessCallback extends BaseCallback {
    final LoginCallback parent;
    /**
     * Customer info from the first login response, with the typed password added when it was a
     * first login.
     */
    final Map userInfo;

    LoginSuccessCallback(LoginCallback parent, Context context, Map userInfo) {
        super(context);
        this.parent = parent;
        this.userInfo = userInfo;
    }

    @Override
    public void handleResult(Map<String, Object> map) {
        String accessToken = (String) map.get("access_token");
        AppPrefs.setToken(parent.login.activity, accessToken);
        EventBus.getDefault().post(new PreLoadingEvent(userInfo));
        PushReceiver.bindClient(parent.login.activity);
    }
}
