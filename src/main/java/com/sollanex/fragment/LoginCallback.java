/*
 * Handles the first login response. It saves uid, address, phone and short name from
 * "customerInfoData", sets the username for non-customers, and then starts a password login whose
 * LoginSuccessCallback receives the same info map.
 */
package com.sollanex.fragment;

import android.content.Context;

import com.velnevel.mbase.http.AppPrefs;
import com.velnevel.mbase.http.BaseCallback;
import com.velnevel.mbase.http.HttpUtil;
import com.velnevel.mbase.http.Utils;

import java.util.Map;

class LoginCallback extends BaseCallback {
    final FragmentLogin login;

    LoginCallback(FragmentLogin login, Context context) {
        super(context);
        this.login = login;
    }

    @Override
    public void handleResult(Map<String, Object> map) {
        Map<String, Object> infoMap = (Map<String, Object>) map.get("customerInfoData");
        AppPrefs.setUid(login.activity, (String) infoMap.get("uid"));

        AppPrefs.setAddress(login.activity, (String) infoMap.get("companyAddress"));
        AppPrefs.setPhoneNumber(login.activity, (String) infoMap.get("contactMobile"));
        AppPrefs.setShortname(login.activity, (String) infoMap.get("firstName"));

        // Only the exact string "false" marks a non-customer, who gets "salemanager"; any other
        // value, including "FALSE", stores an empty username.
        boolean isCustomer = !"false".equals(Utils.getMapString(infoMap, "isCustomer"));
        AppPrefs.setUsername(login.activity, isCustomer ? "" : "salemanager");

        // On a first login, the typed password is added to the info map, which
        // LoginSuccessCallback later places in a PreLoadingEvent.
        if ("true".equals(Utils.toStringOrEmpty(infoMap.get("isFirstLogin")))) {
            infoMap.put("password", login.passwordInput.getText().toString());
        }

        HttpUtil.loginWithPassword(
                login.userIdInput.getText().toString(),
                login.passwordInput.getText().toString(),
                new LoginSuccessCallback(this, login.activity, infoMap));
    }
}
