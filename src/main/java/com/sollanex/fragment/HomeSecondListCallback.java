/*
 * Fills the home new-product list from a product search response: newProductItems is cleared,
 * refilled with the parsed products, and newProductList is refreshed.
 */
package com.sollanex.fragment;

import android.content.Context;

import com.sollanex.order.ProductSearchResult;
import com.sollanex.order.ResponseMapper;
import com.velnevel.mbase.http.BaseCallback;

import java.util.Map;

class HomeSecondListCallback extends BaseCallback {
    final FragmentHome home;

    HomeSecondListCallback(FragmentHome home, Context context) {
        super(context);
        this.home = home;
    }

    @Override
    public void handleResult(Map<String, Object> map) {
        ProductSearchResult searchResult = ResponseMapper.toProductSearchResult(map);
        // Clearing before adding makes each response replace the list. HomeItemClickListener later
        // indexes into this list by position.
        home.newProductItems.clear();
        home.newProductItems.addAll(searchResult.getProducts());
        home.newProductList.refresh();
    }
}
