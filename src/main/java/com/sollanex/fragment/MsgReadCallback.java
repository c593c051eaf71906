/*
 * Handles the mark-as-read response. When "result" is "true", the item at the stored position gets
 * status "READ" and the adapter is notified, so MsgAdapter recolours its title.
 */
package com.sollanex.fragment;

import android.content.Context;

import com.velnevel.mbase.http.BaseCallback;
import com.velnevel.mbase.http.Utils;

import java.util.Map;

class MsgReadCallback extends BaseCallback {
    final int position;
    final FragmentMsg msg;

    MsgReadCallback(FragmentMsg msg, Context context, int position) {
        super(context);
        this.msg = msg;
        this.position = position;
    }

    @Override
    public void handleResult(Map<String, Object> map) {
        boolean isOk = "true".equals(Utils.toStringOrEmpty(map.get("result")));
        if (!isOk) {
            return;
        }

        // The stored position must still point to the same message in msg.items when the response
        // arrives.
        Map<String, Object> item = msg.items.get(position);
        item.put("status", "READ");
        msg.adapter.notifyDataSetChanged();
    }
}
