/*
 * Handler for a message row's delete button. It keeps the row position captured at bind time and
 * asks the adapter's FragmentMsg to delete that message.
 */
package com.sollanex.fragment;

import android.view.View;

class MsgItemClickListener implements View.OnClickListener {
    final int position;
    final MsgAdapter adapter;

    MsgItemClickListener(MsgAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.msg.deleteMessage(position);
    }
}
