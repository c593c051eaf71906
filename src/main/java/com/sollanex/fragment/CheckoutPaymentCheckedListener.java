/*
 * Shows the delivery address view only while radio_deliver is the checked option. Any other choice
 * sets it to GONE, so it takes no layout space.
 */
package com.sollanex.fragment;

import android.view.View;
import android.widget.RadioGroup;

import com.sollanex.b2b.R;

class CheckoutPaymentCheckedListener
    implements android.widget.RadioGroup.OnCheckedChangeListener {
    CheckoutPaymentCheckedListener(FragmentCheckout fragment) {
        super();
        owner = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.radio_deliver) {
            owner.addressView.setVisibility(View.VISIBLE);
        } else {
            owner.addressView.setVisibility(View.GONE);
        }
    }

    final FragmentCheckout owner;
}
