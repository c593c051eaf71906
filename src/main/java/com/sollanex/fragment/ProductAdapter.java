/*
 * Binds product detail fields with the default logic, then sets visibility from the formatted
 * strings in the row map. The discount view is hidden when fmtpromotion is empty. When fmtprice is
 * empty, the price view is hidden and the fragment's addButton is disabled.
 */
package com.sollanex.fragment;

import android.content.Context;
import android.view.View;

import com.sollanex.R;
import com.velnevel.mbase.adapter.ViewBinder;
import com.velnevel.mbase.adapter.ViewHolder;
import com.velnevel.mbase.http.Utils;

import java.util.Map;

class ProductAdapter extends ViewBinder
{
    final FragmentProduct product;

    ProductAdapter(FragmentProduct product, Context context)
    {
        super(context);

        this.product = product;
    }

    @Override
    public void onBindView(int viewId, String field, View v, Map map, int index, ViewHolder holder)
    {
        super.onBindView(viewId, field, v, map, index, holder);

        if (R.id.discountText == viewId)
        {
            String promotion = Utils.getMapString(map, "fmtpromotion");

            v.setVisibility(Utils.isEmpty(promotion) ? View.GONE : View.VISIBLE);
        }
        if (R.id.productPriceText == viewId)
        {
            // Without a price the product cannot be added
            String price = Utils.getMapString(map, "fmtprice");

            v.setVisibility(price.isEmpty() ? View.GONE : View.VISIBLE);
            // The button follows the price on every bind, so a later bind with a price enables it
            // again.
            product.addButton.setEnabled(!price.isEmpty());
        }
    }
}
