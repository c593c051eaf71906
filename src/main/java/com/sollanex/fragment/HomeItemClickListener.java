/*
 * Handles a click on a new-product entry. The view's tag holds its list position, which selects
 * the item from home.newProductItems to pass to home.postEvent.
 */
package com.sollanex.fragment;

import android.view.View;

import java.util.Map;

class HomeItemClickListener implements View.OnClickListener {
    final FragmentHome home;

    HomeItemClickListener(FragmentHome home) {
        this.home = home;
    }

    @Override
    public void onClick(View view) {
        Integer position = (Integer) view.getTag();
        Map map = home.newProductItems.get(position);
        home.postEvent(map);
    }
}
