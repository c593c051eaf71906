/*
 * Forwards a list row click to the fragment's onItemChildClick. It passes the item at the same
 * index in owner.items, the position and the clicked view.
 */
package com.sollanex.fragment;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements android.widget.AdapterView.OnItemClickListener
{

    ListItemClickListener(ListFragment fragment)
    {
        super();
        owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Object item = owner.items.get(position);
        owner.onItemChildClick(item, position, view);
    }

    final ListFragment owner;
}
