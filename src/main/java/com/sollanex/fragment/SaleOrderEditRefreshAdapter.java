/*
 * Rebuilds the edit screen's product list whenever order_number_text is bound. Pending quantity
 * changes are dropped and the items are reloaded from edit.order, which must already hold the new
 * order.
 */
package com.sollanex.fragment;

import android.content.Context;
import android.view.View;

import com.sollanex.R;
import com.velnevel.mbase.adapter.ViewBinder;
import com.velnevel.mbase.adapter.ViewHolder;

import java.util.Map;

class SaleOrderEditRefreshAdapter extends ViewBinder
{
    final FragmentSaleOrderEdit edit;

    SaleOrderEditRefreshAdapter(FragmentSaleOrderEdit edit, Context context)
    {
        super(context);

        this.edit = edit;
    }

    @Override
    public void onBindView(int id, String field, View view, Map map, int index, ViewHolder holder)
    {
        super.onBindView(id, field, view, map, index, holder);

        if (R.id.order_number_text == id)
        {
            // Clearing here means any quantity typed before a rebind is lost.
            edit.changedQuantities.clear();

            edit.items.clear();
            edit.items.addAll(edit.order.getProducts());
            edit.itemList.refresh();
        }
    }
}
