/*
 * Turns an order response into an Order, stores it on the detail fragment and binds it at position
 * 0 through infoAdapter. handleResult and onData do the same work, except that onData first lets
 * BaseCallback run its own handling.
 */
package com.sollanex.fragment;

import android.content.Context;

import com.sollanex.order.ResponseMapper;
import com.velnevel.mbase.http.BaseCallback;

import java.util.Map;

class OrderDetailCallback extends BaseCallback
{
    final FragmentOrderDetail orderDetail;

    OrderDetailCallback(FragmentOrderDetail detail, Context context)
    {
        super(context);

        orderDetail = detail;
    }

    @Override
    public void handleResult(Map<String, Object> map)
    {
        orderDetail.order = ResponseMapper.toOrder(map);

        orderDetail.infoAdapter.bind(orderDetail, orderDetail.order, 0);
    }

    @Override
    public void onData(Map<String, Object> map)
    {
        super.onData(map);

        orderDetail.order = ResponseMapper.toOrder(map);

        orderDetail.infoAdapter.bind(orderDetail, orderDetail.order, 0);
    }
}
