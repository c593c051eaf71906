/*
 * Binds order rows. The total view shows "formattedValue" from the row's "total" map, and the date
 * view shows "placed" formatted by Utils.formatDate.
 */
package com.sollanex.fragment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sollanex.R;
import com.velnevel.mbase.adapter.ViewBinder;
import com.velnevel.mbase.adapter.ViewHolder;
import com.velnevel.mbase.http.Utils;

import java.util.Map;

class OrderAdapter extends ViewBinder {
    final FragmentOrder order;

    OrderAdapter(FragmentOrder order, Context context) {
        super(context);
        this.order = order;
    }

    @Override
    public void onBindView(int id, String key, View itemView, Map map, int position, ViewHolder helper) {
        super.onBindView(id, key, itemView, map, position, helper);

        if (id == R.id.orderTotalText) {
            // The total is a nested map, so the displayed text is read one level down, not from
            // the row map itself.
            Map<String, Object> total = (Map<String, Object>) map.get("total");
            TextView text = (TextView) itemView;
            text.setText(Utils.getMapString(total, "formattedValue"));
        }

        if (id == R.id.dateText) {
            TextView text = (TextView) itemView;
            text.setText(Utils.formatDate(map.get("placed")));
        }
    }
}
