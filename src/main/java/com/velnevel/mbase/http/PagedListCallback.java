/*
 * Fills a RecyclerView list page by page from a response map: the list under listKey is appended
 * to items. items is cleared first when a pull-to-refresh is running or the request asked for
 * pageNo "0". Subclasses can reshape the data in preprocess and react in onPageLoaded, which runs
 * only when the page has entries. Success, error and finish each end the layout's refresh state
 * when a layout is given.
 */
package com.velnevel.mbase.http;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.velnevel.mbase.adapter.PageTotalListener;
import com.velnevel.mbase.widget.pulltorefresh.PullToRefreshLayout;

import java.util.List;
import java.util.Map;

/**
 * 分页数据列表回调.
 */
public class PagedListCallback extends BaseCallback {

	protected RecyclerView.Adapter adapter;
	protected List items;
	protected String listKey;
	protected PullToRefreshLayout refreshLayout;
	protected Context context;

	public PagedListCallback(Context context, RecyclerView.Adapter adapter, List items, String listKey, PullToRefreshLayout refreshLayout) {
		super(context);
		this.context = context;
		this.adapter = adapter;
		this.items = items;
		this.listKey = listKey;
		this.refreshLayout = refreshLayout;
	}

	@Override
	public void handleResult(Map<String, Object> data) {

		// 计算分页参数
		bindPageParams(data);

		// 如果是刷新,或者请求的是第一页,则清空旧数据
		if ((refreshLayout != null && refreshLayout.isRefreshing()) || isFirstPage())
			items.clear();

		// 得到数据后停止刷新状态
		if (refreshLayout != null)
			Utils.postRefresh(refreshLayout);

		// 预处理数据
		Map<String, Object> map = preprocess(data);

		// 添加数据到数据列表
		List list = (List) map.get(listKey);
		// An empty page still notifies the adapter, so a list that was just cleared is redrawn as
		// empty.
		if (list == null || list.size() == 0) // 无数据时执行的操作
		{
			adapter.notifyDataSetChanged();
		} else {
			items.addAll(list);
			adapter.notifyDataSetChanged();
			onPageLoaded(map, list);
		}
	}

	private void bindPageParams(Map<String, Object> data) {
		// Totals are updated only during a refresh, and only when the adapter implements
		// PageTotalListener.
		if (refreshLayout != null && refreshLayout.isRefreshing() && adapter instanceof PageTotalListener) {
			Utils.setPaginationTotal(data, (PageTotalListener) adapter);
		}
	}

	protected Map<String, Object> preprocess(Map<String, Object> data) {
		return data;
	}

	protected void onPageLoaded(Map<String, Object> data, List list) {

	}

	@Override
	public void onError(int statusCode, String responseString, Throwable throwable) {
		if (refreshLayout != null)
			Utils.postRefresh(refreshLayout);
		super.onError(statusCode, responseString, throwable);
	}

	@Override
	public void showError(Map error) {
		if (refreshLayout != null)
			Utils.postRefresh(refreshLayout);
		super.showError(error);
	}

	@Override
	public void onFinish() {
		super.onFinish();
		if (refreshLayout != null)
			Utils.postRefresh(refreshLayout);
	}

	/**
	 * pageNo must convert to exactly "0"; a missing request or any other value means a later page.
	 */
	protected boolean isFirstPage() {
		RequestParams params = getRequest();
		return params != null && "0".equals(Utils.toStringOrEmpty(params.get("pageNo")));
	}
}
