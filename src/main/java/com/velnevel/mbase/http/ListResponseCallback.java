/*
 * Fills a list from each response and refreshes the adapter. handleResult updates the page total,
 * clears the list on a pull refresh or when the request's pageNo is 0, appends the items found
 * under dataKey, and hands them to onDataLoaded; subclasses can reshape the response in
 * extractList. onFinish always stops the refresh indicator, while errors stop it early only when
 * paging is off.
 */
package com.velnevel.mbase.http;

import android.content.Context;
import android.widget.BaseAdapter;

import com.velnevel.mbase.adapter.PageTotalListener;
import com.velnevel.mbase.widget.pulltorefresh.PullToRefreshLayout;

import java.util.List;
import java.util.Map;

/**
 * 用于列表响应
 *
 */
public class ListResponseCallback extends BaseCallback
{

	protected BaseAdapter adapter;
	protected List dataList;
	protected String dataKey;
	protected PullToRefreshLayout refreshLayout;
	protected boolean pagingEnabled;
	protected Context context;

	public ListResponseCallback(Context context, BaseAdapter adapter,
			List data, String dataKey, PullToRefreshLayout refreshLayout,
			boolean pagingEnabled)
	{
		super(context);
		this.context = context;
		this.adapter = adapter;
		dataList = data;
		this.dataKey = dataKey;
		this.refreshLayout = refreshLayout;
		this.pagingEnabled = pagingEnabled;
	}

	@Override
	public void handleResult(Map<String, Object> retObj)
	{
		fillPageParams(retObj);
		// 处理list
		if ((this.refreshLayout != null && this.refreshLayout.isRefreshing())
				|| isFirstPage())
		{
			// Clearing before appending means page 0 or a refresh replaces the list, while pageNo
			// 1 and later add to it.
			this.dataList.clear();
		}
		if (this.refreshLayout != null)
		{
			Utils.postRefresh(this.refreshLayout);
		}
		Map<String, Object> root = this.extractList(retObj);

		List data = (List) root.get(this.dataKey);
		// An empty or missing page still notifies the adapter, which matters after a clear, but
		// skips onDataLoaded.
		if (data == null || data.size() == 0)
		{
			this.adapter.notifyDataSetChanged();
			return;
		}

		this.dataList.addAll(data);
		this.adapter.notifyDataSetChanged();
		this.onDataLoaded(root, data);
	}

	protected void onDataLoaded(Map<String, Object> retObj, List items)
	{
	}

	private void fillPageParams(Map<String, Object> retObj)
	{
		// The page total is read only when paging is on or a refresh is running, and only if the
		// adapter implements PageTotalListener.
		if (!(pagingEnabled || (this.refreshLayout != null && this.refreshLayout
				.isRefreshing())))
		{
			return;
		}

		// 处理分页参数
		if (!(adapter instanceof PageTotalListener))
		{
			return;
		}
		Utils.setPaginationTotal(retObj, (PageTotalListener) adapter);
	}
	
	@Override
	public void onError(int statusCode, String error, Throwable e)
	{
		if(!this.pagingEnabled && this.refreshLayout != null)
		{
			Utils.postRefresh(this.refreshLayout);
		}
		super.onError(statusCode, error, e);
	}

	@Override
	public void showError(Map error)
	{
		if (!this.pagingEnabled && this.refreshLayout != null)
		{
			Utils.postRefresh(this.refreshLayout);
		}
		super.showError(error);
	}

	@Override
	public void onFinish()
	{
		super.onFinish();
		if (this.refreshLayout != null)
		{
			Utils.postRefresh(this.refreshLayout);
		}
	}

	protected boolean isFirstPage()
	{
		// Reads the params stored by setRequest before sending; with none set, the page is not
		// treated as first.
		RequestParams params = getRequest();
		if (params == null)
		{
			return false;
		}
		else
		{
			Object value = params.get("pageNo");
			if ("0".equals(Utils.toStringOrEmpty(value)))
			{
				return true;
			}
			return false;
		}
	}
	
	protected Map<String, Object> extractList(Map<String, Object> retObj)
	{
		return retObj;
	}
}
