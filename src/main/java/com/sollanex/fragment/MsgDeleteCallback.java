/*
 * Handles the delete-message response. When "result" is the string "true", the row at the stored
 * position is removed from the fragment's swipe list; otherwise nothing changes.
 */
package com.sollanex.fragment;

import android.content.Context;

import com.velnevel.mbase.http.BaseCallback;
import com.velnevel.mbase.http.Utils;
import com.velnevel.mbase.widget.PullableSwipeListView;

import java.util.Map;

class MsgDeleteCallback extends BaseCallback {
    final int position;
    final FragmentMsg msg;

    MsgDeleteCallback(FragmentMsg msg, Context context, int position) {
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
        // The cast requires FragmentMsg's listView to be a PullableSwipeListView.
        PullableSwipeListView swipeListView = (PullableSwipeListView) msg.listView;
        swipeListView.removeItem(position);
    }
}
