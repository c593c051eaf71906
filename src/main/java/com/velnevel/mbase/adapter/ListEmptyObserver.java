/*
 * Registered on an adapter, it swaps visibility between a list and its empty view whenever the
 * data changes or is invalidated.
 */
package com.velnevel.mbase.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;

/**
 * Shows the empty view and hides the list while the list's adapter is empty, and the reverse.
 */
public class ListEmptyObserver extends DataSetObserver {
    private final AbsListView listView;
    private final View emptyView;

    public ListEmptyObserver(AbsListView listView, View emptyView) {
        this.listView = listView;
        this.emptyView = emptyView;
    }

    /**
     * Reads the adapter from the list, not the one it is registered on, so the two must be the
     * same adapter.
     */
    @Override
    public void onChanged() {
        Adapter adapter = listView.getAdapter();
        // A list with no adapter counts as empty.
        boolean empty = adapter == null || adapter.getCount() == 0;
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        listView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onInvalidated() {
        // Invalidation runs the same visibility check as a change.
        onChanged();
    }
}
