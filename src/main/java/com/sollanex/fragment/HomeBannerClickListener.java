/*
 * On a banner click, finds the clicked item in home.bannerItems and posts a SaleOrgEvent carrying
 * its "unitCode" and "unitName".
 */
package com.sollanex.fragment;

import com.sollanex.util.SaleOrgEvent;
import com.bigkoo.convenientbanner.listener.a;
import com.velnevel.mbase.http.Utils;

import de.greenrobot.event.EventBus;

import java.util.Map;

class HomeBannerClickListener implements a {
    final FragmentHome home;

    HomeBannerClickListener(FragmentHome home) {
        this.home = home;
    }

    @Override
    public void a(int position) {
        // The position indexes the list stored by HomeBannerCallback, so it must match what the
        // banner currently shows.
        Map map = home.bannerItems.get(position);
        String unitCode = Utils.getMapString(map, "unitCode");
        String unitName = Utils.getMapString(map, "unitName");
        EventBus.getDefault().post(new SaleOrgEvent(unitCode, unitName));
    }
}
