/*
 * Copies the balance field of a successful response into the pay-choose fragment's totalText,
 * passing it through Utils.toStringOrEmpty before display.
 */
package com.sollanex.fragment;

import android.content.Context;

import com.velnevel.mbase.http.BaseCallback;
import com.velnevel.mbase.http.Utils;

import java.util.Map;

class PayChooseBalanceCallback extends BaseCallback
{
    final FragmentPayChoose choose;

    PayChooseBalanceCallback(FragmentPayChoose parent, Context context)
    {
        super(context);

        choose = parent;
    }

    @Override
    public void handleResult(Map<String, Object> map)
    {
        choose.totalText.setText(Utils.toStringOrEmpty(map.get("balance")));
    }
}
