/*
 * Each row is inflated by the binder and wrapped in a RowHolder that listens for taps; on bind it
 * is filled with the item cast to Map. The click listener is read at tap time, so it can be set or
 * replaced after rows exist. setEmptyViewObserver registers the observer and runs it once, so
 * visibility is right before the first change.
 */
package com.velnevel.mbase.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.velnevel.mbase.adapter.ViewBinder;

import java.util.List;
import java.util.Map;

/**
 * The RecyclerView counterpart of BindingListAdapter: a ViewBinder makes and fills the rows, and
 * a tap on a row goes to the item click listener.
 */
public class RecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerAdapter.RowHolder> {
    private final List<T> items;
    private final ViewBinder binder;
    private OnItemClickListener itemClickListener;

    public RecyclerAdapter(Context context, List<T> items, ViewBinder binder) {
        this.items = items;
        this.binder = binder;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The observer is told of every change, and once now.
     */
    public void setEmptyViewObserver(EmptyViewObserver observer) {
        registerAdapterDataObserver(observer);
        observer.onChanged();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder keeps the adapter rather than the listener, which is why a later
        // setItemClickListener reaches rows already made.
        return new RowHolder(binder.createView(parent), this);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        // T must be a Map type, because each item is cast on bind.
        binder.bind(holder.itemView, (Map) items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class RowHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final RecyclerAdapter adapter;

        RowHolder(View row, RecyclerAdapter adapter) {
            super(row);
            this.adapter = adapter;
            row.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be NO_POSITION (-1) while the layout is changing, and it is
            // passed on as is.
            if (adapter.itemClickListener != null)
                adapter.itemClickListener.onItemClick(view, getAdapterPosition());
        }
    }
}
