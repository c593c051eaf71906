/*
 * Base for fragments that show paged server data in a vertical RecyclerView. setupView builds the
 * adapter over items, sets item-click and optional pull-to-refresh listeners, and links an
 * optional empty view. loadData stores the API name and response key, then sends a request built
 * by buildParams, and a RecyclerDataLoader handles the results. Subclasses supply the recycler
 * view and the row binder.
 */
package com.sollanex.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sollanex.R;
import com.velnevel.mbase.adapter.ViewBinder;
import com.velnevel.mbase.recycler.EmptyViewObserver;
import com.velnevel.mbase.recycler.RecyclerAdapter;
import com.velnevel.mbase.http.BaseCallback;
import com.velnevel.mbase.http.HttpUtil;
import com.velnevel.mbase.http.RequestParams;
import com.velnevel.mbase.http.Utils;
import com.velnevel.mbase.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class RecyclerFragment<T> extends BaseFragment {
    protected RecyclerAdapter<T> adapter;
    protected RecyclerView recyclerView;
    protected PullToRefreshLayout refreshLayout;
    protected int pageSize;
    protected List<T> items = new ArrayList<T>();
    /**
     * Starts at 0, and this class never changes it.
     */
    protected int pageNo = 0;
    protected String apiName;
    protected String responseKey;

    @Override
    protected void setupView(View view, Bundle savedInstanceState) {
        // page_size must be a plain integer string; otherwise Integer.parseInt throws during
        // setup.
        pageSize = Integer.parseInt(activity.getString(R.string.page_size));

        adapter = new RecyclerAdapter<T>(activity, items, createAdapter());
        // Unlike ListFragment, the recycler view is used immediately with no null check, so
        // createRecyclerView must return a view.
        recyclerView = createRecyclerView(view);
        // This replaces any layout manager set inside createRecyclerView.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new RecyclerItemClickListener(this));

        refreshLayout = findRefreshLayout(view);
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(new RecyclerRefreshListener(this));
        }

        // Runs after the adapter exists, because the empty-view observer is attached to it.
        initEmptyView(view);
    }

    protected void onItemChildClick(T item, int position, View view) {
    }

    private void initEmptyView(View view) {
        View emptyView = findEmptyView(view);
        if (emptyView != null) {
            EmptyViewObserver observer = new EmptyViewObserver(recyclerView, emptyView);
            adapter.setEmptyViewObserver(observer);
        }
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

        // Unlike ListFragment, this calls HttpUtil.request and passes no extra arguments.
        HttpUtil.request(apiName, buildParams(), createCallback(responseKey));
    }

    protected BaseCallback createCallback(String responseKey) {
        return new RecyclerDataLoader(this,
                getActivity(),
                adapter,
                items,
                responseKey,
                refreshLayout);
    }

    protected void onDataLoaded(Map<String, Object> map, List dataItems) {
    }

    protected Map<String, Object> processParams(Map<String, Object> map) {
        return map;
    }

    protected RequestParams buildParams() {
        RequestParams params = new RequestParams();
        // Only "pageNo" and "pageSize" are sent, with no "currentPage"; fillParams then adds
        // subclass fields.
        params.putValue("pageNo", pageNo);
        params.putValue("pageSize", pageSize);
        fillParams(params);
        return params;
    }

    protected void fillParams(RequestParams params) {

    }


    protected PullToRefreshLayout findRefreshLayout(View inflated) {
        return null;
    }

    protected abstract RecyclerView createRecyclerView(View view);

    protected abstract ViewBinder createAdapter();
}
