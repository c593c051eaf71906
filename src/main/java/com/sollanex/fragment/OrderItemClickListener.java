/*
 * Click handler for product rows in the order detail. It looks up the clicked product by the row's
 * Integer tag and posts it in a WindowHolder.
 */
package com.sollanex.fragment;

import android.view.View;

import com.sollanex.util.WindowHolder;

import de.greenrobot.event.EventBus;

import java.util.Map;

class OrderItemClickListener implements View.OnClickListener
{
    final FragmentOrderDetail orderDetail;

    OrderItemClickListener(FragmentOrderDetail detail)
    {
        orderDetail = detail;
    }

    @Override
    public void onClick(View view)
    {
        // The clicked row carries its list position as tag
        int tag = (Integer) view.getTag();
        // The tag must be a valid index into productItems at the time of the click.
        Map item = orderDetail.productItems.get(tag);
        EventBus.getDefault().post(new WindowHolder(item));
    }
}
