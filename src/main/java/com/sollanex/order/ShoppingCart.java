/*
 * Shopping cart record kept as map entries, filled by ResponseMapper.toShoppingCart with the
 * product list flattened over all carts and the server's total price and count strings. String
 * getters pass values through Utils.toStringOrEmpty; getProducts casts the stored object without
 * checking element types.
 */
package com.sollanex.order;

import com.velnevel.mbase.http.Utils;

import java.util.List;

public class ShoppingCart extends LazyMap{
    public static final String TOTAL_PRICE_KEY = "totalprice";
    public static final String TOTAL_COUNT_KEY = "totalcount";
    public static final String PRODUCTS_KEY = "products";

    public void setProducts(List<Product> products){
        put(PRODUCTS_KEY, products);
    }

    public List<Product> getProducts(){
        return (List<Product>) get(PRODUCTS_KEY);
    }

    public void setTotalPrice(String totalPrice){
        put(TOTAL_PRICE_KEY, totalPrice);
    }

    public String getTotalPrice(){
        return Utils.toStringOrEmpty(get(TOTAL_PRICE_KEY));
    }

    public void setTotalCount(String totalCount){
        put(TOTAL_COUNT_KEY, totalCount);
    }

    public String getTotalCount(){
        return Utils.toStringOrEmpty(get(TOTAL_COUNT_KEY));
    }
}
