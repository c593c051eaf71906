/*
 * Keeps adapter.edit.changedQuantities in step with one quantity field. After each edit it finds
 * the order line by the field's tag and skips free lines. It then either stores the typed text
 * under the line's product code, or drops that code when the text matches the line's saved
 * quantity.
 */
package com.sollanex.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.velnevel.mbase.http.Utils;

import java.util.Map;

/**
 * Records the quantity typed into a paid line of the order editor under that line's product code.
 * The line's index is the quantity field's tag.
 */
class QuantityTextWatcher implements TextWatcher {
    final SaleOrderEditAdapter adapter;
    final EditText quantity;

    QuantityTextWatcher(SaleOrderEditAdapter adapter, EditText quantity) {
        this.adapter = adapter;
        this.quantity = quantity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The field's tag must already hold the line's index in edit.items before any text change
        // arrives.
        Map item = adapter.edit.items.get((Integer) quantity.getTag());
        // A free line is fixed, and its product code is its paid line's.
        if ("true".equals(Utils.getMapString(item, "giveAway")))
            return;
        // Entries are keyed by product code, so two paid lines with the same code share one entry.
        String code = Utils.getMapString(item, "code");
        // Drawing a line sets its own quantity, which is no change.
        if (s.toString().equals(Utils.getMapString(item, "quantity")))
            adapter.edit.changedQuantities.remove(code);
        else
            adapter.edit.changedQuantities.put(code, s.toString());
    }
}
