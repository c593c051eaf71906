/*
 * Forwards a recycler item click to the fragment's onItemChildClick. It passes the item at that
 * index in owner.items, the position and the view.
 */
package com.sollanex.fragment;

import android.view.View;

import com.velnevel.mbase.recycler.OnItemClickListener;

class RecyclerItemClickListener
    implements OnItemClickListener
{

    RecyclerItemClickListener(RecyclerFragment fragment)
    {
        super();
        owner = fragment;
    }

    @Override
    public void onItemClick(View view, int position)
    {
        Object item = owner.items.get(position);
        owner.onItemChildClick(item, position, view);
    }

    final RecyclerFragment owner;
}
