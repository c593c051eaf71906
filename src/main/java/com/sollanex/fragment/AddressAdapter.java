/*
 * Binds rows of an address list. For the default-address view it shows or hides the label and
 * swaps a selection icon, based on the row's "isdefault" flag, using drawables from the owning
 * FragmentAddress's resources.
 */
package com.sollanex.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.sollanex.R;
import com.velnevel.mbase.adapter.ViewBinder;
import com.velnevel.mbase.adapter.ViewHolder;
import com.velnevel.mbase.http.Utils;

import java.util.Map;

class AddressAdapter extends ViewBinder {
    final FragmentAddress address;

    AddressAdapter(FragmentAddress address, Context context) {
        super(context);
        this.address = address;
    }

    @Override
    public void onBindView(int id, String key, View itemView, Map map, int position, ViewHolder helper) {
        super.onBindView(id, key, itemView, map, position, helper);

        // Only the default-address view is adjusted here; every other view id keeps whatever the
        // superclass bound.
        if (id == R.id.item_address_default) {
            ImageView select = (ImageView) helper.findView(R.id.item_address_selected);
            // A row counts as default only if the value's string form is exactly "true"; values
            // such as "TRUE" or "1" render as not default.
            boolean isDefault = "true".equals(Utils.toStringOrEmpty(map.get("isdefault")));
            if (isDefault) {
                itemView.setVisibility(View.VISIBLE);
                select.setImageDrawable(address.getResources().getDrawable(R.drawable.option_add_order_selected));
            } else {
                // INVISIBLE rather than GONE keeps the label's space, so the row layout is the
                // same either way.
                itemView.setVisibility(View.INVISIBLE);
                select.setImageDrawable(address.getResources().getDrawable(R.drawable.option_add_order_unselected));
            }
        }
    }
}
