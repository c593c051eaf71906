package com.sollanex.util;

import com.sollanex.order.Order;

public class ItemWrapper {

    private Order product;

    public ItemWrapper(Order product) {
        this.product = product;
    }

    public Order getProduct() {
        return product;
    }

}
