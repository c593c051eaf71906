/*
 * Shows the soft keyboard for the fragment's searchInput field when run.
 */
package com.sollanex.fragment;

import com.velnevel.mbase.http.Utils;

class SearchShowKeyboardRunnable implements Runnable {
    SearchShowKeyboardRunnable(FragmentSearch fragment) {
        super();
        owner = fragment;
    }

    @Override
    public void run() {
        Utils.setSoftInputVisible(owner.searchInput, true);
    }

    final FragmentSearch owner;
}
