/*
 * Handles a cart refresh response the same way the load callback does. It maps the response to a
 * ShoppingCart, applies it to the fragment with flag true, then posts a ConfigEntry with
 * describe() and the cart.
 */
package com.sollanex.fragment;

import android.content.Context;

import com.sollanex.order.ResponseMapper;
import com.sollanex.order.ShoppingCart;
import com.sollanex.util.ConfigEntry;
import com.velnevel.mbase.http.BaseCallback;

import de.greenrobot.event.EventBus;

import java.util.Map;

class CartRefreshCallback extends BaseCallback
{

    CartRefreshCallback(FragmentCart fragment, Context context)
    {
        super(context);
        owner = fragment;
    }

    @Override
    public void handleResult(Map<String, Object> result)
    {
        ShoppingCart sc = ResponseMapper.toShoppingCart(result);
        owner.applyCart(sc, true);
        EventBus.getDefault().post(new ConfigEntry(owner.describe(), sc));
    }

    final FragmentCart owner;
}
