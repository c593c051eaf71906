/*
 * Reacts to swipe list events for a ListFragment whose listView must be a SwipeListView, since
 * several callbacks cast it. Most callbacks are empty; the active ones close opened rows, forward
 * front-view clicks and remove dismissed rows.
 */
package com.sollanex.fragment;

import com.velnevel.mbase.widget.swipelistview.BaseSwipeListViewListener;
import com.velnevel.mbase.widget.swipelistview.SwipeListView;

class ListSwipeListener extends BaseSwipeListViewListener
{

    ListSwipeListener(ListFragment fragment)
    {
        super();
        owner = fragment;
    }

    @Override
    public void onOpened(int position, boolean toEnd)
    {
    }

    @Override
    public void onListChanged()
    {
    }

    @Override
    public void onChoiceStarted()
    {
    }

    @Override
    public void onClickBackView(int position)
    {
        ((SwipeListView)owner.listView).closeOpenedItems();
    }

    @Override
    public void onClickFrontView(int position)
    {
        ((SwipeListView)owner.listView).closeOpenedItems();
        // A front click closes any open row first, then goes to onItemClick rather than the
        // onItemChildClick used by ListItemClickListener.
        Object item = owner.items.get(position);
        owner.onItemClick(item, position);
    }

    @Override
    public void onClosed(int position, boolean toEnd)
    {
    }

    @Override
    public void onDismiss(int positions[])
    {
        // Rows are removed by index in the order the array gives, and the adapter is notified once
        // after all removals.
        for (int position : positions)
        {
            owner.items.remove(position);
        }

        owner.adapter.notifyDataSetChanged();
    }

    @Override
    public void onChoiceEnded()
    {
    }

    @Override
    public void onFirstListItem()
    {
    }

    @Override
    public void onLastListItem()
    {
        ((SwipeListView)owner.listView).closeOpenedItems();
    }

    @Override
    public void onMove(int position, float scrollProgress)
    {
    }

    @Override
    public void onStartClose(int position, boolean currentDismissState)
    {
    }

    @Override
    public void onChoiceChanged(int position, boolean currentAfterDismiss)
    {
    }

    /**
     * Starting to open a row closes the rows already open.
     */
    @Override
    public void onStartOpen(int position, int separationDistance, boolean moveBack)
    {
        ((SwipeListView)owner.listView).closeOpenedItems();
    }

    final ListFragment owner;
}
