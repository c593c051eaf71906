/*
 * Applies a status response to the sale order detail screen. When the code is ERROR, the name is
 * only shown as a toast. Otherwise the name becomes the status text, the detail buttons show only
 * for code PENDING_APPROVAL, and an ItemWrapper with no payload is posted.
 */
package com.sollanex.fragment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sollanex.R;
import com.sollanex.util.ItemWrapper;
import com.velnevel.mbase.http.BaseCallback;
import com.velnevel.mbase.http.Utils;

import de.greenrobot.event.EventBus;

import java.util.Map;

class SaleOrderDetailInfoCallback extends BaseCallback
{
    final FragmentSaleOrderDetail detail;

    SaleOrderDetailInfoCallback(FragmentSaleOrderDetail detail, Context context)
    {
        super(context);

        this.detail = detail;
    }

    @Override
    public void handleResult(Map<String, Object> map)
    {
        final String name = Utils.getMapString(map, "name");
        final String code = Utils.getMapString(map, "code");
        if ("ERROR".equals(code))
        {
            Utils.showToast(name);
        }
        else
        {
            TextView statusText = (TextView) detail.findViewWithId(R.id.order_status_text);
            statusText.setText(name);
            View buttons = detail.findViewWithId(R.id.ll_detail_buttons);
            // For example, code APPROVED sets the status text and hides the buttons.
            buttons.setVisibility("PENDING_APPROVAL".equals(code) ? View.VISIBLE : View.GONE);

            EventBus.getDefault().post(new ItemWrapper(null));
        }
    }
}
