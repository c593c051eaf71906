/*
 * Receives broadcasts from the push SDK and acts on the integer action extra. A message action
 * decodes the payload bytes as a string and hands it to MessageHandler. A client id action stores
 * the new id and registers it with the server through bindClient when it differs from the saved
 * one. bindClient and unbindClient send the stored id as deviceCode, with deviceType Android.
 */
package com.sollanex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.velnevel.mbase.http.AppPrefs;
import com.velnevel.mbase.http.BaseCallback;
import com.velnevel.mbase.http.HttpUtil;
import com.velnevel.mbase.http.RequestParams;

import java.util.Map;

/**
 * 此类介绍:SDK服务消息广播接收者
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));

        switch (bundle.getInt("action")) {

            case 10001:
                // 获取状态栏消息
                byte[] payload = bundle.getByteArray("payload");

                if (payload != null) {
                    // The bytes are decoded with the platform default charset.
                    String data = new String(payload);
                    new MessageHandler(context).handleMessage(data);
                }
                break;

            case 10002:
                // 获取 clientid
                String cloudPushClientId = bundle.getString("clientid");
                Log.i("PushReceiver", cloudPushClientId);
                // Comparing first skips the server request when the id is unchanged.
                if (!AppPrefs.getClientId(context).equals(cloudPushClientId)) {
                    AppPrefs.setClientId(context, cloudPushClientId);
                    bindClient(context);
                }
                break;

            default:
                break;
        }
    }


    public static void bindClient(final Context context) {
        final String deviceCode = AppPrefs.getClientId(context);
        RequestParams params = new RequestParams();
        params.putValue("deviceType", "Android");
        params.putValue("deviceCode", deviceCode);
        // Only the bind request also sends the stored uid; unbinding sends the device fields
        // alone.
        params.putValue("uid", AppPrefs.getUid(context));
        // The callback ignores the result, so a failed bind is not retried here.
        HttpUtil.request("bindid", params, new BaseCallback(context) {
            @Override
            public void handleResult(Map<String, Object> resultMap) {
                // NO_OP
            }
        });
    }

    public static void unbindClient(final Context context) {
        RequestParams params = new RequestParams();
        final String deviceCode = AppPrefs.getClientId(context);
        params.putValue("deviceType", "Android");
        params.putValue("deviceCode", deviceCode);
        HttpUtil.request("unbindid", params, new BaseCallback(context) {
            @Override
            public void handleResult(Map<String, Object> resultMap) {
                // NO_OP
            }
        });
    }

}
