/*
 * Passes the message detail response to FragmentMsgDetail.showMessage from both handleResult and
 * onData, so the detail is shown whichever of the two BaseCallback invokes.
 */
package com.sollanex.fragment;

import android.content.Context;

import com.velnevel.mbase.http.BaseCallback;

import java.util.Map;

class MsgDetailCallback extends BaseCallback {
    final FragmentMsgDetail detail;

    MsgDetailCallback(FragmentMsgDetail detail, Context context) {
        super(context);
        this.detail = detail;
    }

    @Override
    public void handleResult(Map<String, Object> map) {
        detail.showMessage(map);
    }

    @Override
    public void onData(Map<String, Object> map) {
        detail.showMessage(map);
    }
}
