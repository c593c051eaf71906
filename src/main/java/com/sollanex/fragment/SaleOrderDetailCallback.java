/*
 * Maps the sale order response to an Order, saves it on the detail fragment and binds it at
 * position 0 through detailBinder. onData does the same after BaseCallback's own handling.
 */
package com.sollanex.fragment;

import android.content.Context;

import com.sollanex.order.Order;
import com.sollanex.order.ResponseMapper;
import com.velnevel.mbase.http.BaseCallback;

import java.util.Map;

class SaleOrderDetailCallback extends BaseCallback
{
    final FragmentSaleOrderDetail detail;

    SaleOrderDetailCallback(FragmentSaleOrderDetail detail, Context context)
    {
        super(context);

        this.detail = detail;
    }

    @Override
    public void handleResult(Map<String, Object> map)
    {
        Order item = ResponseMapper.toOrder(map);
        // The order is stored before bind; a binder that reads detail.order, as
        // SaleOrderDetailAdapter does, would otherwise see the previous order.
        detail.order = item;

        detail.detailBinder.bind(detail, item, 0);
    }

    @Override
    public void onData(Map<String, Object> map)
    {
        super.onData(map);

        Order item = ResponseMapper.toOrder(map);
        detail.order = item;

        detail.detailBinder.bind(detail, item, 0);
    }
}
