/*
 * Loads list pages for a ListFragment. Each response goes through the fragment's processParams
 * before the list is extracted. After the base class handles the data, the fragment's pageNo and
 * onDataLoaded hook are updated.
 */
package com.sollanex.fragment;

import android.content.Context;
import android.widget.BaseAdapter;

import com.velnevel.mbase.http.ListResponseCallback;
import com.velnevel.mbase.widget.pulltorefresh.PullToRefreshLayout;

import java.util.List;
import java.util.Map;

class ListDataLoader extends ListResponseCallback
{

    ListDataLoader(ListFragment fragment, Context context, BaseAdapter adapter, List items, String listName, PullToRefreshLayout refreshLayout, boolean alwaysFresh)
    {
        super(context, adapter, items, listName, refreshLayout, alwaysFresh);
        owner = fragment;
    }

    @Override
    protected void onDataLoaded(Map<String, Object> result, List data)
    {
        super.onDataLoaded(result, data);
        // pageNo only advances when a refresh layout is in use. After a refresh resets it to 0,
        // one load leaves it at 1.
        if (refreshLayout != null)
            owner.pageNo = owner.pageNo + 1;
        owner.onDataLoaded(result, data);
    }

    @Override
    protected boolean isFirstPage()
    {
        // Without a refresh layout, every load counts as the first page.
        return refreshLayout != null ? super.isFirstPage() : true;
    }

    @Override
    protected Map<String, Object> extractList(Map<String, Object> result)
    {
        return owner.processParams(result);
    }

    final ListFragment owner;
}
