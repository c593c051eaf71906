/*
 * Handles a click on a history entry. The view's tag gives its position in home.historyItems, and
 * that item is passed to home.postEvent.
 */
package com.sollanex.fragment;

import android.view.View;

import java.util.Map;

class HomeRecordClickListener implements View.OnClickListener {
    final FragmentHome home;

    HomeRecordClickListener(FragmentHome home) {
        this.home = home;
    }

    @Override
    public void onClick(View view) {
        Integer position = (Integer) view.getTag();
        Map map = home.historyItems.get(position);
        home.postEvent(map);
    }
}
