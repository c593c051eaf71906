/*
 * Loads a product response into the product screen. The Product's big pictures feed the banner,
 * with a placeholder when it has none, and the product is then bound through the given adapter.
 * onData only rebinds, after BaseCallback's own handling, and leaves the banner untouched.
 */
package com.sollanex.fragment;

import android.content.Context;

import com.sollanex.R;
import com.sollanex.order.Product;
import com.sollanex.order.ResponseMapper;
import com.sollanex.util.AppUtils;
import com.velnevel.mbase.adapter.ViewBinder;
import com.velnevel.mbase.http.BaseCallback;

import java.util.List;
import java.util.Map;

class ProductBannerCallback extends BaseCallback
{
    final FragmentProduct product;
    final ViewBinder adapter;

    ProductBannerCallback(FragmentProduct product, Context context, ViewBinder adapter)
    {
        super(context);

        this.product = product;
        this.adapter = adapter;
    }

    @Override
    public void handleResult(Map<String, Object> map)
    {
        Product item = ResponseMapper.toProduct(map);

        // Fall back to the default picture when the product has none
        List<String> images = item.getBigPics();
        // After this step the list holds at least one entry for the banner.
        if (images.size() == 0) images.add(AppUtils.getPlaceholderUri());

        product.bannerView.a(new BannerViewFactory(this), images);
        // The second a call, with the two point drawables, is made only for two or more images; a
        // single image skips it.
        if (images.size() > 1) product.bannerView.a(new int[] {R.drawable.point_d, R.drawable.point_f});

        adapter.bind(product, item, 0);
    }

    @Override
    public void onData(Map<String, Object> map)
    {
        super.onData(map);

        Product item = ResponseMapper.toProduct(map);

        adapter.bind(product, item, 0);
    }
}
