/*
 * Binds the sale order detail with the default logic plus two extras. Binding order_number_text
 * reloads the product list from the fragment's stored order, and ll_detail_buttons is shown only
 * for status PENDING_APPROVAL.
 */
package com.sollanex.fragment;

import android.content.Context;
import android.view.View;

import com.sollanex.R;
import com.sollanex.order.Product;
import com.velnevel.mbase.adapter.ViewBinder;
import com.velnevel.mbase.adapter.ViewHolder;

import java.util.List;
import java.util.Map;

class SaleOrderDetailAdapter extends ViewBinder
{
    final FragmentSaleOrderDetail detail;

    SaleOrderDetailAdapter(FragmentSaleOrderDetail detail, Context context)
    {
        super(context);

        this.detail = detail;
    }

    @Override
    public void onBindView(int viewId, String field, View view, Map map, int index, ViewHolder holder)
    {
        super.onBindView(viewId, field, view, map, index, holder);

        if (R.id.order_number_text == viewId)
        {
            // Products come from detail.order, not from map, so the fragment's order must be set
            // before bind is called.
            final List<Product> items = detail.order.getProducts();

            detail.items.clear();
            detail.items.addAll(items);
            detail.itemList.refresh();
        }
        if (R.id.ll_detail_buttons == viewId)
        {
            // Any other status, or a missing one, hides the buttons.
            boolean editable = "PENDING_APPROVAL".equals(map.get("status"));

            view.setVisibility(editable ? View.VISIBLE : View.GONE);
        }
    }
}
