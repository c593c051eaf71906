/*
 * Keeps a search's product list in the LazyMap under the "products" key, with a typed setter and
 * getter over that raw map entry.
 */
package com.sollanex.order;

import java.util.List;

public class ProductSearchResult extends LazyMap {

	public static final String productsKey = "products";

	public void setProducts(List<Product> productsVector) {
		put(productsKey, productsVector);
	}

	@SuppressWarnings({ "unchecked" })
	public List<Product> getProducts() {
		// Returns null when no products were set. Unlike Product's list getters, it creates no
		// list.
		return (List<Product>) get(productsKey);
	}

}
