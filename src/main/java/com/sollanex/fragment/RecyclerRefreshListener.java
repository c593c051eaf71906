/*
 * Drives RecyclerFragment paging from pull-to-refresh; both gestures call loadData with the
 * fragment's apiName and responseKey.
 */
package com.sollanex.fragment;

import com.velnevel.mbase.widget.pulltorefresh.PullToRefreshLayout;
import com.velnevel.mbase.widget.pulltorefresh.PullToRefreshListener;

class RecyclerRefreshListener implements PullToRefreshListener
{

    RecyclerRefreshListener(RecyclerFragment fragment)
    {
        super();
        owner = fragment;
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pulltorefreshlayout)
    {
        owner.loadData(owner.apiName, owner.responseKey);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pulltorefreshlayout)
    {
        // Refresh resets pageNo to 0 before loading so the request starts over. Load-more keeps
        // the pageNo that RecyclerDataLoader advanced.
        owner.pageNo = 0;
        owner.loadData(owner.apiName, owner.responseKey);
    }

    final RecyclerFragment owner;
}
