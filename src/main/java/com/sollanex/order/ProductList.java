/*
 * Holds a product list under 'products'; getProducts casts the stored value unchecked and returns
 * null if none was set.
 */
package com.sollanex.order;

import java.util.List;

public class ProductList extends LazyMap {
    public static final String PRODUCTS_KEY = "products";

    public void setProducts(List<Product> products) {
        put(PRODUCTS_KEY, products);
    }

    public List<Product> getProducts() {
        return (List<Product>) get(PRODUCTS_KEY);
    }
}
