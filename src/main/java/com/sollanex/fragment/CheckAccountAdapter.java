/*
 * Binds account statement rows with the base ViewBinder. It then replaces the text of the
 * bill_total_price_layout view, cast to a TextView, with the isocode of the item's nested currency
 * map.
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

class CheckAccountAdapter extends ViewBinder
{

    CheckAccountAdapter(FragmentCheckAccount fragment, Context context)
    {
        super(context);
        owner = fragment;
    }

    @SuppressWarnings("rawtypes")
    @Override
	public void onBindView(int viewId, String s, View view, Map item, int position, ViewHolder holder)
    {
        super.onBindView(viewId, s, view, item, position, holder);
        if (viewId == R.id.bill_total_price_layout)
        {
            // Each item is expected to carry a "currency" map; its isocode overwrites whatever the
            // base binding wrote.
            Map currency = (Map)item.get("currency");
            s = Utils.toStringOrEmpty(currency.get("isocode"));
            ((TextView)view).setText(s);
        }
    }

    final FragmentCheckAccount owner;
}
