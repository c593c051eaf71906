/*
 * Object exposed to web view script. The page calls saveSignResult with JSON, which is shown as a
 * toast and has its sign_status value stored. isSigned is true only while that value equals "1";
 * it starts as "0".
 */
package com.sollanex.util;

import android.webkit.JavascriptInterface;

import com.velnevel.mbase.http.Utils;

import java.util.Map;

public class SignStatusBridge {

    public static final String STATUS_UNSIGNED = "0";
    public static final String STATUS_SIGNED = "1";

    private String signStatus = STATUS_UNSIGNED;

    @JavascriptInterface
    public void saveSignResult(String json) {
        Utils.showToast(json);
        Map<String, Object> data = Utils.parseMap(json);
        signStatus = Utils.getMapString(data, "sign_status");
    }

    public String getSignStatus() {
        return signStatus;
    }

    public boolean isSigned() {
        return STATUS_SIGNED.equals(signStatus);
    }

}
