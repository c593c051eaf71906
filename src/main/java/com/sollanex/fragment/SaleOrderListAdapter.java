/*
 * Binds sale order rows whose data sits under each item's b2bOrderData map, then overrides the
 * time and title text.
 */
package com.sollanex.fragment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sollanex.b2b.R;
import com.velnevel.mbase.adapter.ViewBinder;
import com.velnevel.mbase.adapter.ViewHolder;
import com.velnevel.mbase.http.Utils;

import java.util.Map;

class SaleOrderListAdapter extends ViewBinder {
    SaleOrderListAdapter(FragmentSaleOrderList fragment, Context context) {
        super(context);
        owner = fragment;
    }

    @Override
    public void onBindView(int viewId, String text, View view, Map item, int position, ViewHolder holder) {
        Map b2bOrderData = (Map) item.get("b2bOrderData");
        // The nested map, not the row item, goes to the base binder, so default bindings resolve
        // their keys inside the order data.
        super.onBindView(viewId, text, view, b2bOrderData, position, holder);
        if (viewId == R.id.order_time_text) {
            // The created value is passed through Utils.formatDate before it is displayed.
            String str = Utils.formatDate(Utils.getMapString(b2bOrderData, "created"));
            ((TextView)view).setText(str);
        } else
        if (viewId == R.id.order_title_text) {
            // The title shows the uid from the order's nested user map.
            Map user = (Map)b2bOrderData.get("user");
            String temp = Utils.getMapString(user, "uid");
            ((TextView)view).setText(temp);
        }
    }

    final FragmentSaleOrderList owner;
}
