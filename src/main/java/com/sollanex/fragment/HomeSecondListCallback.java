package com.sollanex.fragment;

import android.content.Context;

import com.sollanex.order.ProductList2;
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
        ProductList2 productList2 = ResponseMapper.toProductSearchResult(map);
        // Cleared and refilled in place, so newProductList keeps the same list. A response
        // replaces the rows; it does not append.
        home.newProductItems.clear();
        home.newProductItems.addAll(productList2.getProducts());
        home.newProductList.refresh();
    }
}
