/*
 * Shows the balance field of a successful response in the pay fragment's totalText, turned into a
 * string through Utils.toStringOrEmpty.
 */
package com.sollanex.fragment;

import android.content.Context;

import com.velnevel.mbase.http.BaseCallback;
import com.velnevel.mbase.http.Utils;

import java.util.Map;

class PayBalanceCallback extends BaseCallback
{
    final FragmentPay pay;

    PayBalanceCallback(FragmentPay parent, Context context)
    {
        super(context);

        pay = parent;
    }

    @Override
    public void handleResult(Map<String, Object> map)
    {
        pay.totalText.setText(Utils.toStringOrEmpty(map.get("balance")));
    }
}
