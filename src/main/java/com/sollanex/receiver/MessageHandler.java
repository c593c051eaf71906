/*
 * Turns a JSON push payload into a status-bar notification. handleMessage parses the string into a
 * map and picks the tap target from the showurl field. The string "true" builds a view intent for
 * the url field; anything else may build an intent to MainActivity. Both paths share
 * postNotification, which reads title and content and posts with a fixed light, vibration and id.
 */
package com.sollanex.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.sollanex.b2b.MainActivity;
import com.sollanex.b2b.R;
import com.velnevel.mbase.http.Utils;

import java.util.Map;

import org.json.JSONObject;

public class MessageHandler {

    private Context context;

    public MessageHandler(Context context) {
        this.context = context;
    }

    public void handleMessage(String jsonStr) {
        try {
            Log.i("MessageHandler", jsonStr);
            Map<String, Object> data = Utils.toMap(new JSONObject(jsonStr));
            String isUrl = Utils.toStringOrEmpty(data.get("showurl"));
            // Only the exact string "true" chooses a link; a missing or different value falls to
            // the in-app path.
            if ("true".equals(isUrl)) {
                showUrlNotification(data);
            } else {
                showNotification(data);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void showNotification(Map data) {
        String type = Utils.toStringOrEmpty(data.get("type"));
        // Messages whose type is not "notification" are ignored here and post nothing.
        if ("notification".equals(type)) {
            Intent resultIntent = new Intent();
            Map<String, Object> params = (Map) data.get("params");
            params.put("code", params.get("code"));
            // Adds fragment=notification to params before they are copied into the Intent's extras
            // for MainActivity.
            params.put("fragment", "notification");
            resultIntent.putExtras(Utils.toBundle(params));
            resultIntent.setClass(context, MainActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivities(context, 0, new Intent[]{resultIntent}, PendingIntent.FLAG_UPDATE_CURRENT);
            postNotification(data, pendingIntent);
        }
    }

    private void showUrlNotification(Map data) {
        String url = Utils.toStringOrEmpty(data.get("url"));
        Intent resultIntent = new Intent();
        resultIntent.setAction(Intent.ACTION_VIEW);
        resultIntent.setData(Uri.parse(url));
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        postNotification(data, pendingIntent);
    }

    private void postNotification(Map data, PendingIntent pendingIntent) {
        String title = Utils.toStringOrEmpty(data.get("title"));
        String content = Utils.toStringOrEmpty(data.get("content"));
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(content);
        builder.setAutoCancel(true);
        builder.setLights(Color.BLUE, 500, 500);
        long[] pattern = {500, 500, 500, 500, 500, 500};
        builder.setVibrate(pattern);
        builder.setContentIntent(pendingIntent);
        // The fixed id 1 means each new push replaces the notification already shown rather than
        // adding another.
        notificationManager.notify(1, builder.build());
    }

}
