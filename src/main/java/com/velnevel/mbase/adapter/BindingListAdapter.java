/*
 * Adapts a List for an AdapterView by handing row creation and filling to a ViewBinder. Each item
 * is cast to Map when bound, so T must be a Map type. A recycled row is reused only when it
 * carries the binder's holder tag; otherwise a fresh row is inflated. Positions double as ids.
 */
package com.velnevel.mbase.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velnevel.mbase.R;

import java.util.List;
import java.util.Map;

/**
 * A list adapter whose rows a ViewBinder makes and fills, one Map (or Map-backed object) a row.
 * It keeps the page total the list's loader tells it.
 */
public class BindingListAdapter<T> extends BaseAdapter implements PageTotalListener {
    private final List<T> items;
    private final ViewBinder binder;
    private int pageTotal = -1;

    public BindingListAdapter(Context context, List<T> items, ViewBinder binder) {
        this.items = items;
        this.binder = binder;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay with an item across inserts or removals.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A convertView without the view_holder tag is not reused, because bind reads that tag and
        // casts it to ViewHolder.
        View row = convertView != null && convertView.getTag(R.id.view_holder) != null ? convertView : binder.createView(parent);
        binder.bind(row, (Map) items.get(position), position);
        return row;
    }

    @Override
    public void onPageTotal(int total) {
        pageTotal = total;
    }

    /**
     * -1 until a total is told.
     */
    public int getPageTotal() {
        return pageTotal;
    }
}
