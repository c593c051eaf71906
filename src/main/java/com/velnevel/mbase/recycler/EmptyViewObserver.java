/*
 * Registered on a RecyclerView adapter, it reruns the visibility check on a full data change.
 */
package com.velnevel.mbase.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Shows the empty view and hides the recycler while its adapter is empty, and the reverse.
 */
public class EmptyViewObserver extends RecyclerView.AdapterDataObserver {
    private final RecyclerView recyclerView;
    private final View emptyView;

    public EmptyViewObserver(RecyclerView recyclerView, View emptyView) {
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
    }

    /**
     * Only onChanged is overridden, so range notifications such as notifyItemInserted leave
     * visibility as it was. A missing adapter counts as empty.
     */
    @Override
    public void onChanged() {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        boolean empty = adapter == null || adapter.getItemCount() == 0;
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
