/*
 * Binds cart rows for FragmentCart on top of the base ViewBinder. Each bind refreshes the
 * selection checkbox, the enabled state of the quantity field, and a position tag on the checkbox,
 * quantity, title and image views. The click and editor listeners read that tag to find the row in
 * the owner's items, so reused views stay pointed at the right item.
 */
package com.sollanex.fragment;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.sollanex.b2b.R;
import com.velnevel.mbase.adapter.ViewBinder;
import com.velnevel.mbase.adapter.ViewHolder;
import com.velnevel.mbase.http.Utils;

import java.util.Map;

class CartAdapter extends ViewBinder {
    CartAdapter(FragmentCart fragment, Context context) {
        super(context);
        owner = fragment;
    }

    @Override
    public void onBindView(int viewId, String s, View view, Map item, int position, ViewHolder holder) {
        super.onBindView(viewId, s, view, item, position, holder);
        boolean hidden = false;
        if (viewId == R.id.select_toggle) {
            CheckBox cb = (CheckBox) view;
            cb.setTag(position);
            // A missing checked or visible flag falls back to "false", so such a row is unchecked
            // and its checkbox is hidden.
            boolean checked = Boolean.parseBoolean(Utils.toStringOrDefault(item.get(FragmentCart.checkedKey), "false"));
            cb.setChecked(checked);
            boolean visible = Boolean.parseBoolean(Utils.toStringOrDefault(item.get(FragmentCart.visibleKey), "false"));
            if (!visible || owner.isGiveAway(item)) {
                hidden = true;
            }
            if (hidden) {
                // In edit mode, INVISIBLE keeps the checkbox's space so hidden rows stay aligned
                // with checkable ones. Outside edit mode, GONE collapses it.
                if (owner.editMode) {
                    cb.setVisibility(View.INVISIBLE);
                } else {
                    cb.setVisibility(View.GONE);
                }
            } else {
                cb.setVisibility(View.VISIBLE);
            }
        } else if (viewId == R.id.number) {
            boolean giveaway = "true".equals(Utils.getMapString(item, "giveAway"));
            EditText et = (EditText) view;
            et.setEnabled(!giveaway);
            et.setTag(position);
            // A new listener is created on each bind; it holds only the adapter and reads the row
            // from the tag.
            et.setOnEditorActionListener(new CartEditorActionListener(this));
        } else if (viewId == R.id.title || viewId == R.id.image) {
            view.setTag(position);
        }
    }

    @Override
    public void onViewCreated(View view, int i) {
        super.onViewCreated(view, i);
        if (i == R.id.select_toggle) {
            ((CheckBox) view).setOnCheckedChangeListener(owner);
        }
        if (i == R.id.title || i == R.id.image) {
            view.setOnClickListener(new CartItemClickListener(this));
        }
    }

    final FragmentCart owner;
}
