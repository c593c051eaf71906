/*
 * Page view for a convenientbanner banner whose items are maps. createView builds a stretched
 * FIT_XY ImageView, and UpdateUI loads the map's imageUrl entry into it.
 */
package com.sollanex.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.velnevel.mbase.http.ImageUtil;
import com.velnevel.mbase.http.Utils;

import java.util.Map;

public class MapBannerHolder implements Holder<Map> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, Map data) {
        String imageUrl = Utils.getMapString(data, "imageUrl");
        ImageUtil.getImageLoader().displayImage(imageUrl, imageView);
    }

}
