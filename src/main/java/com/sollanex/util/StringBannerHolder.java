/*
 * Page view for a convenientbanner banner whose items are image URL strings. createView makes a
 * CENTER_CROP ImageView preset with the product placeholder drawable, and UpdateUI hands the URL
 * to the shared image loader for that view.
 */
package com.sollanex.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.sollanex.b2b.R;
import com.velnevel.mbase.http.ImageUtil;

public class StringBannerHolder implements Holder<String> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_product_placeholder));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        ImageUtil.getImageLoader().displayImage(data, imageView);
    }

}
