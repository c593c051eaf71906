/*
 * Binds sales organization rows. It sizes the title and image views when they are created and
 * hides the group text on rows that have none.
 */
package com.sollanex.fragment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sollanex.b2b.R;
import com.velnevel.mbase.adapter.ViewBinder;
import com.velnevel.mbase.adapter.ViewHolder;
import com.velnevel.mbase.http.Utils;

import java.util.Map;

class SaleOrgAdapter extends ViewBinder {
    SaleOrgAdapter(FragmentSaleOrg fragment, Context context) {
        super(context);
        owner = fragment;
    }

    @Override
    public void onViewCreated(View root, int resId) {
        // Title and image widths are fitted with Utils.fitViewWidth using the same leading
        // arguments; the image call also passes two float factors.
        if (resId == R.id.title)
            Utils.fitViewWidth(owner.activity, root, 2, 30);
        if (resId == R.id.image)
            Utils.fitViewWidth(owner.activity, root, 2, 30, 2F, 1.0F);
    }

    @Override
    public void onBindView(int viewId, String s, View view, Map item, int position, ViewHolder holder) {
        super.onBindView(viewId, s, view, item, position, holder);
        if (viewId == R.id.product_entry_group_text) {
            TextView tvGroup = (TextView)view;
            // Checked after the base bind has set the text. An empty group label collapses with
            // GONE, and a later item with text makes it visible again.
            if (tvGroup.getText().toString().isEmpty()) {
                tvGroup.setVisibility(View.GONE);
            } else {
                tvGroup.setVisibility(View.VISIBLE);
            }
        }
    }

    final FragmentSaleOrg owner;
}
