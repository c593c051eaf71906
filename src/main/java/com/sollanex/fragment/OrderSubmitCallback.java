/*
 * Handles a successful order submission: it shows the done toast, disables the button that started
 * the submit, rebinds the detail view with the order from the response, and posts an EmptyOption
 * event.
 */
package com.sollanex.fragment;

import android.content.Context;
import android.view.View;

import com.sollanex.R;
import com.sollanex.order.Order;
import com.sollanex.order.ResponseMapper;
import com.sollanex.util.EmptyOption;
import com.velnevel.mbase.http.BaseCallback;
import com.velnevel.mbase.http.Utils;

import de.greenrobot.event.EventBus;

import java.util.Map;

class OrderSubmitCallback extends BaseCallback
{
    final FragmentOrderDetail orderDetail;
    final View submitButton;

    OrderSubmitCallback(FragmentOrderDetail parent, Context context, View button)
    {
        super(context);

        orderDetail = parent;
        submitButton = button;
    }

    @Override
    public void handleResult(Map<String, Object> map)
    {
        Utils.showToast(orderDetail.getString(R.string.text_submit_done));

        // Disabling the button keeps this screen from sending the same order a second time.
        submitButton.setEnabled(false);

        Order order = ResponseMapper.toOrder(map);
        orderDetail.infoAdapter.bind(orderDetail, order, 0);

        EventBus.getDefault().post(new EmptyOption());
    }
}
