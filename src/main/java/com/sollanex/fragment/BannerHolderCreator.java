/*
 * HomeBannerCallback passes this creator to the home banner. Each call to b() creates a new
 * MapBannerHolder rather than reusing one.
 */
package com.sollanex.fragment;

import com.sollanex.util.MapBannerHolder;
import com.bigkoo.convenientbanner.a.a;

class BannerHolderCreator implements a {
    final HomeBannerCallback callback;

    BannerHolderCreator(HomeBannerCallback callback) {
        this.callback = callback;
    }

    @Override
    public Object b() {
        return createHolder();
    }


    public MapBannerHolder createHolder() {
        return new MapBannerHolder();
    }
}
