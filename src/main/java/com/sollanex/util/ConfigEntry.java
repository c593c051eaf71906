/*
 * Pairs a text string with a ShoppingCart, both set in the constructor and only read afterwards.
 */
package com.sollanex.util;

import com.sollanex.order.ShoppingCart;

public class ConfigEntry {

    private String text;
    private ShoppingCart config;

    public ConfigEntry(String text, ShoppingCart config) {
        this.text = text;
        this.config = config;
    }

    public String getText() {
        return text;
    }

    public ShoppingCart getConfig() {
        return config;
    }
}
