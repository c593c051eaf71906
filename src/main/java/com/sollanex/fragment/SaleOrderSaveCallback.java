/*
 * After a successful save, stores the returned Order on the edit fragment, rebinds it through
 * detailBinder and posts that order in an ItemWrapper.
 */
package com.sollanex.fragment;

import android.content.Context;

import com.sollanex.order.Order;
import com.sollanex.order.ResponseMapper;
import com.sollanex.util.ItemWrapper;
import com.velnevel.mbase.http.BaseCallback;

import de.greenrobot.event.EventBus;

import java.util.Map;

class SaleOrderSaveCallback extends BaseCallback
{
    final FragmentSaleOrderEdit edit;

    SaleOrderSaveCallback(FragmentSaleOrderEdit edit, Context context)
    {
        super(context);

        this.edit = edit;
    }

    @Override
    public void handleResult(Map<String, Object> map)
    {
        Order item = ResponseMapper.toOrder(map);
        edit.order = item;

        edit.detailBinder.bind(edit, item, 0);

        // The post comes after the store, so the event carries the saved order rather than the one
        // shown before.
        EventBus.getDefault().post(new ItemWrapper(edit.order));
    }
}
