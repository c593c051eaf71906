/*
 * Loads a category when a radio in the group becomes checked. The checked button's tag, which must
 * be a String, is passed to loadCategory as the category code.
 */
package com.sollanex.fragment;

import android.widget.RadioButton;
import android.widget.RadioGroup;

class CategoryCheckedListener implements android.widget.RadioGroup.OnCheckedChangeListener {
    CategoryCheckedListener(FragmentCategory fragment) {
        super();
        owner = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton radio = (RadioButton) group.findViewById(checkedId);
        String catCode = (String) radio.getTag();
        owner.loadCategory(catCode);
    }

    final FragmentCategory owner;
}
