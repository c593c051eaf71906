package com.sollanex.fragment;

import android.view.View;
import android.widget.RadioGroup;

class CheckoutPaymentCheckedListener
    implements android.widget.RadioGroup.OnCheckedChangeListener {
    CheckoutPaymentCheckedListener(FragmentCheckout fragment) {
        super();
        owner = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only this payment option shows the address section, and any other choice hides it.
        if (checkedId == 0x7f0f00a5) {
            owner.addressView.setVisibility(View.VISIBLE);
        } else {
            owner.addressView.setVisibility(View.GONE);
        }
    }

    final FragmentCheckout owner;
}
