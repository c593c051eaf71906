package com.sollanex.fragment;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    SearchEditorActionListener(FragmentSearch fragment) {
        super();
        owner = fragment;
    }

    @Override
    public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
        boolean consume = false;
        // 3 is the IME search action. Only that action starts a search and is consumed, and every
        // other action returns false.
        if (actionId == 3) {
            owner.performSearch();
            consume = true;
        }
        return consume;
    }

    final FragmentSearch owner;
}
