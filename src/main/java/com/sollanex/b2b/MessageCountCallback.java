package com.sollanex.b2b;

import android.content.Context;

import com.velnevel.mbase.http.BaseCallback;
import com.velnevel.mbase.http.Utils;

import java.util.Map;

class MessageCountCallback extends BaseCallback {
    final MainActivity mainActivity;

    MessageCountCallback(MainActivity mainActivity, Context context) {
        super(context);
        this.mainActivity = mainActivity;
    }

    @Override
    public void handleResult(Map<String, Object> result) {
        // Falls back to "0" when count is absent. A non-numeric count throws NumberFormatException
        // out of handleResult.
        int count = Integer.parseInt(Utils.toStringOrDefault(result.get("count"), "0"));
        mainActivity.updateBadge(count);
    }
}
