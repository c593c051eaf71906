/*
 * Opens a cart item on a title or image click. The view's position tag, set in
 * CartAdapter.onBindView, indexes the fragment's items, and that item map is posted as a
 * WindowHolder event.
 */
package com.sollanex.fragment;

import android.view.View;

import com.sollanex.util.WindowHolder;

import de.greenrobot.event.EventBus;

import java.util.Map;

class CartItemClickListener implements android.view.View.OnClickListener {
    CartItemClickListener(CartAdapter adapter) {
        super();
        owner = adapter;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        Map item = (Map) owner.owner.items.get(position);
        EventBus.getDefault().post(new WindowHolder(item));
    }

    final CartAdapter owner;
}
