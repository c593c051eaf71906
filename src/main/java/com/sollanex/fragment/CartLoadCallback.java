/*
 * Turns a cart response into a ShoppingCart via ResponseMapper and applies it to the fragment with
 * the flag true. Only then does it post the cart on the EventBus as a ConfigEntry, paired with the
 * fragment's describe() value.
 */
package com.sollanex.fragment;

import android.content.Context;

import com.sollanex.order.ResponseMapper;
import com.sollanex.order.ShoppingCart;
import com.sollanex.util.ConfigEntry;
import com.velnevel.mbase.http.BaseCallback;

import de.greenrobot.event.EventBus;

import java.util.Map;

class CartLoadCallback extends BaseCallback
{

    CartLoadCallback(FragmentCart fragment, Context context)
    {
        super(context);
        owner = fragment;
    }

    @Override
    public void handleResult(Map<String, Object> result)
    {
        ShoppingCart cart = ResponseMapper.toShoppingCart(result);
        owner.applyCart(cart, true);
        EventBus.getDefault().post(new ConfigEntry(owner.describe(), cart));
    }

    final FragmentCart owner;
}
