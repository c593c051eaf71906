/*
 * Handles the banner response for FragmentHome. It stores the "images" list and fills the banner
 * with it, a BannerHolderCreator and two drawables.
 */
package com.sollanex.fragment;

import android.content.Context;

import com.sollanex.R;
import com.velnevel.mbase.http.BaseCallback;

import java.util.List;
import java.util.Map;

class HomeBannerCallback extends BaseCallback {
    final FragmentHome home;

    HomeBannerCallback(FragmentHome home, Context context) {
        super(context);
        this.home = home;
    }

    @Override
    public void handleResult(Map<String, Object> map) {
        // bannerItems is set before the banner is filled because HomeBannerClickListener indexes
        // this same list by the clicked position.
        home.bannerItems = (List) map.get("images");
        home.banner.a(new BannerHolderCreator(this), home.bannerItems)
                .a(new int[]{R.drawable.banner_choose, R.drawable.banner_unchoose});
    }
}
