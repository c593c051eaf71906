/*
 * On a successful response, posts the response's totalCount string in a TextHolder, shows the done
 * toast, and has ResponseMapper load the shopping cart with the fragment's describe value and its
 * activity.
 */
package com.sollanex.fragment;

import android.content.Context;

import com.sollanex.R;
import com.sollanex.order.ResponseMapper;
import com.sollanex.util.TextHolder;
import com.velnevel.mbase.http.BaseCallback;
import com.velnevel.mbase.http.Utils;

import de.greenrobot.event.EventBus;

import java.util.Map;

class ProductLoadCallback extends BaseCallback
{
    final FragmentProduct product;

    ProductLoadCallback(FragmentProduct product, Context context)
    {
        super(context);

        this.product = product;
    }

    @Override
    public void handleResult(Map<String, Object> map)
    {
        String number = Utils.getMapString(map, "totalCount");
        // totalCount is passed on as text; it is not parsed.
        EventBus.getDefault().post(new TextHolder(number));

        Utils.showToast(product.getString(R.string.text_submit_done));

        ResponseMapper.loadShoppingCart(product.describe(), product.activity);
    }
}
