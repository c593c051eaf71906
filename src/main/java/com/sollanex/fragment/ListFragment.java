/*
 * Base for fragments that show paged server data in an AbsListView. setupView builds the adapter
 * over items, wires item or swipe clicks and optional pull-to-refresh, and links an optional empty
 * view. loadData stores the API name and response key, then sends a request with parameters from
 * buildParams, and a ListDataLoader handles the results. Subclasses supply the list view and the
 * row binder, and may override the empty hooks.
 */
package com.sollanex.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import com.sollanex.R;
import com.velnevel.mbase.adapter.BindingListAdapter;
import com.velnevel.mbase.adapter.ViewBinder;
import com.velnevel.mbase.adapter.ListEmptyObserver;
import com.velnevel.mbase.http.BaseCallback;
import com.velnevel.mbase.http.HttpUtil;
import com.velnevel.mbase.http.RequestParams;
import com.velnevel.mbase.http.Utils;
import com.velnevel.mbase.widget.PullableSwipeListView;
import com.velnevel.mbase.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class ListFragment<T, ViewType extends AbsListView>
        extends BaseFragment {
    protected BindingListAdapter<T> adapter;
    protected ViewType listView;
    protected PullToRefreshLayout refreshLayout;
    protected int pageSize;
    protected List<T> items = new ArrayList<T>();
    /**
     * Sent as both "pageNo" and "currentPage". It starts at 0, and this class never changes it.
     */
    protected int pageNo = 0;
    protected String apiName;
    protected String responseKey;

    @Override
    protected void setupView(View view, Bundle savedInstanceState) {
        // page_size must be a plain integer string; otherwise Integer.parseInt throws and setup
        // fails.
        pageSize = Integer.parseInt(activity.getString(R.string.page_size));

        // items is the same list that createCallback later hands to ListDataLoader.
        adapter = new BindingListAdapter<T>(activity, items, createAdapter());
        // Must follow adapter creation, because initListView attaches the adapter.
        initListView(view);

        refreshLayout = findRefreshLayout(view);
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(new ListRefreshListener(this));
        }

        // Runs last because it needs both the adapter and listView; it does nothing when either
        // the empty view or the list view is null.
        bindEmptyView(view);
    }

    protected void initListView(View view) {
        listView = createListView(view);
        // A subclass may return null when it has no list. Setup then skips list wiring, and
        // bindEmptyView also returns early.
        if (listView == null) {
            return;
        }
        listView.setAdapter(adapter);
        // A swipe list view gets a ListSwipeListener instead of the standard item-click listener;
        // every other list view uses ListItemClickListener.
        if (listView instanceof PullableSwipeListView) {
            ((PullableSwipeListView) listView).setSwipeListViewListener(new ListSwipeListener(this));
        } else {
            listView.setOnItemClickListener(new ListItemClickListener(this));
        }
    }

    protected void onItemClick(T item, int position) {

    }

    protected void onItemChildClick(T item, int position, View view) {

    }

    protected void bindEmptyView(View view) {
        View emptyView = findEmptyView(view);
        if (emptyView == null || listView == null) {
            return;
        }

        ListEmptyObserver observer = new ListEmptyObserver(listView, emptyView);
        adapter.registerDataSetObserver(observer);
    }

    protected View findEmptyView(View view) {
        return null;
    }

    protected void loadData(String apiName, String responseKey) {
        // Both names must be non-empty. Otherwise nothing is requested, and the stored apiName and
        // responseKey keep their previous values.
        if (Utils.isEmpty(apiName) || Utils.isEmpty(responseKey)) {
            return;
        }
        this.apiName = apiName;
        this.responseKey = responseKey;

        HttpUtil.requestAction(apiName, buildParams(), createCallback(responseKey), getExtraArgs());
    }

    protected Object[] getExtraArgs() {
        return new String[0];
    }

    protected BaseCallback createCallback(String responseKey) {
        return new ListDataLoader(this, getActivity(),
                adapter, items,
                responseKey,
                refreshLayout,
                true);
    }

    protected void onDataLoaded(Map<String, Object> map, List dataItems) {

    }

    protected Map<String, Object> processParams(Map<String, Object> map) {

        return map;
    }

    /**
     * Paging fields go in first, and fillParams then adds the subclass's own fields. For example,
     * page 0 with page size 20 sends pageNo=0, currentPage=0, pageSize=20.
     */
    protected RequestParams buildParams() {
        RequestParams params = new RequestParams();
        params.putValue("pageNo", pageNo);
        params.putValue("currentPage", pageNo);
        params.putValue("pageSize", pageSize);

        fillParams(params);
        return params;
    }

    protected void fillParams(RequestParams params) {

    }

    protected PullToRefreshLayout findRefreshLayout(View inflated) {
        return null;
    }

    protected abstract ViewType createListView(View inflated);

    protected abstract ViewBinder createAdapter();

}
