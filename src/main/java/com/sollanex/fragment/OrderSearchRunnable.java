/*
 * Runnable that calls loadData with API "searchorder" and response key "orders".
 */
package com.sollanex.fragment;

class OrderSearchRunnable implements Runnable {
    final FragmentOrder order;

    OrderSearchRunnable(FragmentOrder order) {
        this.order = order;
    }

    @Override
    public void run() {
        order.loadData("searchorder", "orders");
    }
}
