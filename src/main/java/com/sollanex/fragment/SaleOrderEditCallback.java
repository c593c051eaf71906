/*
 * Maps the sale order response to an Order, stores it on the edit fragment and binds it at
 * position 0 through detailBinder. onData does the same after BaseCallback's own handling.
 */
package com.sollanex.fragment;

import android.content.Context;

import com.sollanex.order.Order;
import com.sollanex.order.ResponseMapper;
import com.velnevel.mbase.http.BaseCallback;

import java.util.Map;

class SaleOrderEditCallback extends BaseCallback
{
    final FragmentSaleOrderEdit edit;

    SaleOrderEditCallback(FragmentSaleOrderEdit edit, Context context)
    {
        super(context);

        this.edit = edit;
    }

    @Override
    public void handleResult(Map<String, Object> map)
    {
        Order item = ResponseMapper.toOrder(map);
        // The order is set before bind because SaleOrderEditRefreshAdapter builds the item list
        // from edit.order while binding.
        edit.order = item;

        edit.detailBinder.bind(edit, item, 0);
    }

    @Override
    public void onData(Map<String, Object> map)
    {
        super.onData(map);

        Order item = ResponseMapper.toOrder(map);
        edit.order = item;

        edit.detailBinder.bind(edit, item, 0);
    }
}
