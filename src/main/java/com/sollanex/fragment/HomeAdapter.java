/*
 * Binds home-screen product items. A unit label whose text is empty is hidden, and as item views
 * are created, new-product and image views are passed to Utils.fitViewWidth along with the host
 * activity.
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

class HomeAdapter extends ViewBinder {
    final FragmentHome home;

    HomeAdapter(FragmentHome home, Context context) {
        super(context);
        this.home = home;
    }

    @Override
    public void onBindView(int id, String key, View itemView, Map map, int position, ViewHolder helper) {
        super.onBindView(id, key, itemView, map, position, helper);
        // The text is read after super.onBindView, so the check sees the label as it stands after
        // the superclass binding. An empty unit uses GONE, so the label takes no space.
        if (id == R.id.item_product_unit) {
            TextView text = (TextView) itemView;
            String unit = text.getText().toString();
            if (unit.isEmpty()) {
                text.setVisibility(View.GONE);
            } else {
                // Setting VISIBLE explicitly matters because list item views are reused: a label
                // hidden for one row would otherwise stay hidden for the next.
                text.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onViewCreated(View view, int type) {
        if (type == R.id.item_home_product_new) {
            Utils.fitViewWidth(home.activity, view, 2, 80);
        }
        // The image item passes two extra arguments, 2.0F and 1.0F, that the new-product item does
        // not; the 2 and 80 arguments are the same for both.
        if (type == R.id.item_home_product_image) {
            Utils.fitViewWidth(home.activity, view, 2, 80, 2.0F, 1.0F);
        }
    }
}
