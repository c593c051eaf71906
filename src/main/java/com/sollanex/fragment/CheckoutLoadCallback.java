/*
 * Hands the whole checkout response to the fragment's showOrderCodesDialog without reading any
 * field itself.
 */
package com.sollanex.fragment;

import android.content.Context;

import com.velnevel.mbase.http.BaseCallback;

import java.util.Map;

class CheckoutLoadCallback extends BaseCallback
{

    CheckoutLoadCallback(FragmentCheckout fragment, Context context)
    {
        super(context);
        owner = fragment;
    }

    @Override
    public void handleResult(Map<String, Object> result)
    {
        owner.showOrderCodesDialog(result);
    }

    final FragmentCheckout owner;
}
