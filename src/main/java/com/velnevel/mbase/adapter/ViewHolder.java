/*
 * Looks up views by id in either a row or a ViewFinder, whichever was given, and keeps each result
 * in a SparseArray.
 */
package com.velnevel.mbase.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * The views of one row, or of one ViewFinder in single mode, looked up once by id and kept.
 */
public class ViewHolder {
    private final View row;
    private final ViewFinder finder;
    private final SparseArray<View> views = new SparseArray<View>();

    ViewHolder(View row, ViewFinder finder) {
        this.row = row;
        this.finder = finder;
    }

    public View findView(int id) {
        View view = views.get(id);
        // A null result is stored too, but get returns null for it again, so ids that match
        // nothing are looked up on every call.
        if (view == null) {
            view = row != null ? row.findViewById(id) : finder.findViewWithId(id);
            views.put(id, view);
        }
        return view;
    }

    boolean isFor(ViewFinder finder) {
        return this.finder == finder;
    }
}
