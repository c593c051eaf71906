/*
 * Commits a typed cart quantity when the field's editor action fires. The position tag set at bind
 * time picks the row, and the raw text goes to FragmentCart.updateQuantity.
 */
package com.sollanex.fragment;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.velnevel.mbase.http.Utils;

import java.util.Map;

class CartEditorActionListener implements TextView.OnEditorActionListener {
    CartEditorActionListener(CartAdapter adapter) {
        super();
        owner = adapter;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
        int position = (Integer) v.getTag();
        Map item = (Map) owner.owner.items.get(position);
        String sQuantity = v.getText().toString();
        owner.owner.updateQuantity(item, sQuantity);
        Utils.setSoftInputVisible((EditText) v, false);
        v.clearFocus();
        // Returns true for every action id, so any editor action is consumed after the keyboard is
        // hidden and focus is cleared.
        return true;
    }

    final CartAdapter owner;
}
