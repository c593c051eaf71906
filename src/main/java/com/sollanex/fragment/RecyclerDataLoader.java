/*
 * Loads recycler pages for a RecyclerFragment. Each response runs through the fragment's
 * processParams first. After the base class handles a page, pageNo is updated and the fragment's
 * onDataLoaded is called.
 */
package com.sollanex.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.velnevel.mbase.http.PagedListCallback;
import com.velnevel.mbase.widget.pulltorefresh.PullToRefreshLayout;

import java.util.List;
import java.util.Map;

class RecyclerDataLoader extends PagedListCallback
{

    RecyclerDataLoader(RecyclerFragment fragment, Context context, RecyclerView.Adapter adapter, List items, String listName, PullToRefreshLayout refreshLayout)
    {
        super(context, adapter, items, listName, refreshLayout);
        owner = fragment;
    }

    @Override
    protected void onPageLoaded(Map<String, Object> result, List page)
    {
        super.onPageLoaded(result, page);
        // pageNo only advances when a refresh layout is in use. After a refresh resets it to 0,
        // one page leaves it at 1.
        if (refreshLayout != null)
            owner.pageNo = owner.pageNo + 1;
        owner.onDataLoaded(result, page);
    }

    @Override
    protected boolean isFirstPage()
    {
        // Without a refresh layout, every page counts as the first.
        return refreshLayout != null ? super.isFirstPage() : true;
    }

    @Override
    protected Map<String, Object> preprocess(Map<String, Object> result)
    {
        return owner.processParams(result);
    }

    final RecyclerFragment owner;
}
