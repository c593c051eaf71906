/*
 * Builds every row at once as a child view and never recycles rows that are off screen, unlike a
 * ListView. refresh asks the adapter for each position, passing the existing child at that index
 * as convertView, and swaps the child only when a different view comes back. It does not observe
 * the adapter, so refresh must be called after the data changes.
 */
package com.velnevel.mbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * A LinearLayout that lays out every row of its adapter, for lists inside a scrolling page. Each
 * row carries its position as its tag and gets the layout's click listener.
 */
public class LinearLayoutForListView extends LinearLayout {
    private BaseAdapter adapter;
    private OnClickListener rowClickListener;

    public LinearLayoutForListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public LinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        refresh();
    }

    /**
     * The listener goes to the rows, not to the layout itself.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        // A row's click gets the row view, whose tag holds its position.
        rowClickListener = listener;
        refresh();
    }

    /**
     * Lays the rows out again from the adapter, reusing the rows already there.
     */
    public void refresh() {
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = i < getChildCount() ? getChildAt(i) : null;
            View row = adapter.getView(i, old, this);
            row.setTag(i);
            // A null listener leaves any listeners the rows already had.
            if (rowClickListener != null)
                row.setOnClickListener(rowClickListener);
            if (row != old) {
                if (old != null)
                    removeViewAt(i);
                addView(row, i);
            }
        }
        // Removes rows left over from a longer earlier list; an adapter with 0 rows empties the
        // layout.
        while (getChildCount() > count)
            removeViewAt(count);
    }
}
