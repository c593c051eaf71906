/*
 * Binds rows of the message list. Titles are coloured by read status, the delete view gets a click
 * listener for its row position, and the time view shows "date" formatted by
 * AppUtils.formatDateTime.
 */
package com.sollanex.fragment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sollanex.R;
import com.sollanex.util.AppUtils;
import com.velnevel.mbase.adapter.ViewBinder;
import com.velnevel.mbase.adapter.ViewHolder;
import com.velnevel.mbase.http.Utils;

import java.util.Map;

class MsgAdapter extends ViewBinder {
    final FragmentMsg msg;

    MsgAdapter(FragmentMsg msg, Context context) {
        super(context);
        this.msg = msg;
    }

    @Override
    public void onBindView(int id, String key, View itemView, Map map, int position, ViewHolder helper) {
        super.onBindView(id, key, itemView, map, position, helper);

        if (id == R.id.item_message_title) {
            TextView title = (TextView) itemView;
            // A message counts as read only if its status is exactly "READ"; any other status, or
            // none, uses color_text.
            boolean isRead = "READ".equals(map.get("status"));
            title.setTextColor(isRead ? msg.getResources().getColor(R.color.cardview_dark_background)
                    : msg.getResources().getColor(R.color.color_text));
        }

        if (id == R.id.item_message_delete) {
            // A new listener is attached on every bind, so a reused view deletes the row it now
            // shows, not the row it showed before.
            itemView.setOnClickListener(new MsgItemClickListener(this, position));
        }

        if (id == R.id.item_message_time) {
            String date = Utils.getMapString(map, "date");
            TextView time = (TextView) itemView;
            time.setText(AppUtils.formatDateTime(date));
        }
    }
}
