/*
 * Binds the checkout address row with the base ViewBinder, then shows the area view only for the
 * default address.
 */
package com.sollanex.fragment;

import android.content.Context;
import android.view.View;

import com.sollanex.b2b.R;
import com.velnevel.mbase.adapter.ViewBinder;
import com.velnevel.mbase.adapter.ViewHolder;
import com.velnevel.mbase.http.Utils;

import java.util.Map;

class CheckoutAddressAdapter extends ViewBinder
{

    CheckoutAddressAdapter(FragmentCheckout fragment, Context context)
    {
        super(context);
        owner = fragment;
    }

    @Override
    public void onBindView(int viewId, String s, View view, Map item, int position, ViewHolder holder)
    {
        super.onBindView(viewId, s, view, item, position, holder);
        if (R.id.area == viewId) 
        {
            // Only the exact string "true" counts as default; a missing or different value hides
            // the view. INVISIBLE rather than GONE keeps its space, so the row layout does not
            // shift.
            boolean isdefault = "true".equals(Utils.toStringOrEmpty(item.get("isdefault")));
            if (isdefault)
            {
                view.setVisibility(View.VISIBLE);
            } else
            {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    final FragmentCheckout owner;
}
