/*
 * a(int, String) copies its string argument into order.keyword, which OrderDialogOkListener later
 * shows; the other two a overloads have empty bodies.
 */
package com.sollanex.fragment;

import com.aigestudio.wheelpicker.core.b;

class OrderWheelListener implements b {
    final FragmentOrder order;

    OrderWheelListener(FragmentOrder order) {
        this.order = order;
    }

    @Override
    public void a(float x, float y) {
    }

    @Override
    public void a(int position, String keyword) {
        order.keyword = keyword;
    }

    @Override
    public void a(int i) {
    }
}
