/*
 * Click handler that calls FragmentCart.submitOrder on every click, whichever view was clicked.
 */
package com.sollanex.fragment;

import android.view.View;

class CartClickListener implements View.OnClickListener {
    final FragmentCart cart;

    CartClickListener(FragmentCart cart) {
        this.cart = cart;
    }

    @Override
    public void onClick(View view) {
        cart.submitOrder();
    }
}
