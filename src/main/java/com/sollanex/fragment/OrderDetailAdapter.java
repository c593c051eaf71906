/*
 * Binds an order into the order detail screen. After the default binding, the deliveryInstructions
 * view triggers the whole-order work: the row map is treated as an Order, its deliveries and
 * products replace the fragment's two lists, the activity's right text button is enabled according
 * to status, and codGroup is shown only for one ship code.
 */
package com.sollanex.fragment;

import android.content.Context;
import android.view.View;

import com.sollanex.R;
import com.sollanex.order.Order;
import com.sollanex.order.OrderDelivery;
import com.sollanex.order.Product;
import com.velnevel.mbase.adapter.ViewBinder;
import com.velnevel.mbase.adapter.ViewHolder;

import java.util.List;
import java.util.Map;

class OrderDetailAdapter extends ViewBinder
{
    final FragmentOrderDetail orderDetail;

    OrderDetailAdapter(FragmentOrderDetail detail, Context context)
    {
        super(context);
        orderDetail = detail;
    }

    @Override
    public void onBindView(int viewId, String field, View v, Map map, int index, ViewHolder holder)
    {
        super.onBindView(viewId, field, v, map, index, holder);

        // All the whole-order work hangs off this single view id, so it runs once for each binding
        // of that view, not once per field.
        if (R.id.deliveryInstructions == viewId)
        {
            // The cast requires that the map handed to bind is an Order, as OrderDetailCallback
            // and OrderSubmitCallback pass it.
            final Order order = (Order) map;
            final List<OrderDelivery> deliveries = order.getDeliverys();

            orderDetail.deliveryItems.clear();
            orderDetail.deliveryItems.addAll(deliveries);
            orderDetail.deliveryList.refresh();
            // An order with no deliveries hides the delivery list entirely instead of showing it
            // empty.
            if (deliveries.size() == 0)
            {
                orderDetail.deliveryList.setVisibility(View.GONE);
            }
            else
            {
                orderDetail.deliveryList.setVisibility(View.VISIBLE);
            }

            final List<Product> products = order.getProducts();
            orderDetail.productItems.clear();
            orderDetail.productItems.addAll(products);
            orderDetail.productList.refresh();

            // The order can only be changed while it is not yet approved
            if (order.getStatus().matches("CREATED|PENDING_APPROVAL|REJECTED"))
            {
                // String.matches needs the whole status to equal one alternative, so CREATED or
                // REJECTED enable the button, while APPROVED or CREATED_OK disable it.
                orderDetail.activity.getRightText().setEnabled(true);
            }
            else {
                orderDetail.activity.getRightText().setEnabled(false);
            }

            View group = holder.findView(R.id.codGroup);
            // Only the exact string "60" shows codGroup; any other ship code, null included, hides
            // it.
            if ("60".equals(order.getShipCode()))
            {
                group.setVisibility(View.VISIBLE);
            }
            else
            {
                group.setVisibility(View.GONE);
            }
        }
    }
}
