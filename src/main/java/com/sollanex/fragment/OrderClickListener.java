/*
 * Click handler that calls FragmentOrder.showDateDialog on every click.
 */
package com.sollanex.fragment;

import android.view.View;

class OrderClickListener implements View.OnClickListener {
    final FragmentOrder order;

    OrderClickListener(FragmentOrder order) {
        this.order = order;
    }

    @Override
    public void onClick(View view) {
        order.showDateDialog();
    }
}
