/*
 * Click handler that calls addToCart on the product fragment.
 */
package com.sollanex.fragment;

import android.view.View;

class ProductClickListener implements View.OnClickListener
{
    final FragmentProduct product;

    ProductClickListener(FragmentProduct product)
    {
        this.product = product;
    }

    @Override
    public void onClick(View view)
    {
        product.addToCart();
    }
}
