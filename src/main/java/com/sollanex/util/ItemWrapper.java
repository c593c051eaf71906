/*
 * Holds one Order reference, set at construction with no setter afterwards.
 */
package com.sollanex.util;

import com.sollanex.order.Order;

public class ItemWrapper {

    private Order order;

    public ItemWrapper(Order order) {
        this.order = order;
    }

    public Order getOrder() {
        return order;
    }

}
