/*
 * Maps a cart response to a ShoppingCart through ResponseMapper.toShoppingCart and posts it on the
 * default EventBus inside a ConfigEntry paired with the cart id given at construction;
 * ResponseMapper.loadShoppingCart creates it with the caller's id.
 */
package com.sollanex.order;

import android.content.Context;

import com.sollanex.util.ConfigEntry;
import com.velnevel.mbase.http.BaseCallback;

import de.greenrobot.event.EventBus;

import java.util.Map;

final class CartCallback extends BaseCallback {
    final String cartId;

    CartCallback(Context context, String id) {

        super(context);
        cartId = id;
    }

    @Override
    public void handleResult(Map<String, Object> jsonResponse) {
        ShoppingCart cart = ResponseMapper.toShoppingCart(jsonResponse);
        EventBus.getDefault().post(new ConfigEntry(cartId, cart));
    }
}
