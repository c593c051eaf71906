package com.sollanex.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    SearchEditorActionListener(FragmentSearch fragment) {
        super();
        owner = fragment;
    }

    @Override
    public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
        boolean consume = false;
        // Only the IME search action starts a search and is consumed, and every other action
        // returns false.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            owner.performSearch();
            consume = true;
        }
        return consume;
    }

    final FragmentSearch owner;
}
