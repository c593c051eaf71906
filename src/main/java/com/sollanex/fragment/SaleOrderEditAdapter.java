package com.sollanex.fragment;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.sollanex.R;
import com.velnevel.mbase.adapter.ViewBinder;
import com.velnevel.mbase.adapter.ViewHolder;
import com.velnevel.mbase.http.Utils;

import java.util.Map;

class SaleOrderEditAdapter extends ViewBinder
{
    final FragmentSaleOrderEdit edit;

    SaleOrderEditAdapter(FragmentSaleOrderEdit edit, Context context)
    {
        super(context);

        this.edit = edit;
    }

    @Override
    public void onBindView(int viewId, String field, View v, Map map, int index, ViewHolder holder)
    {
        super.onBindView(viewId, field, v, map, index, holder);

        if (R.id.product_entry_quantity_text == viewId)
        {
            final EditText quantity = (EditText) v;

            // Free gift lines cannot be changed
            boolean giveAway = "true".equals(Utils.getMapString(map, "giveAway"));
            quantity.setEnabled(! giveAway);

            // The row index travels in the tag of the view handed to the watcher. A field bound
            // again keeps its one watcher, which reads the new index.
            if (quantity.getTag() == null)
                quantity.addTextChangedListener(new QuantityTextWatcher(this, quantity));
            quantity.setTag(index);
        }
    }
}
