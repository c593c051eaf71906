/*
 * Paged, pull-to-refresh list of sales orders awaiting approval, built on ListFragment.
 * onViewReady and every ItemWrapper event call loadData with "getapproveorder" and
 * "orderApprovals", passing the user id as the extra argument. Tapping a row copies the code from
 * its nested "b2bOrderData" map up to "code" and posts a ZoneHolder carrying the row. setupView
 * registers with EventBus and onDestroyView unregisters.
 */
package com.sollanex.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.sollanex.b2b.R;
import com.sollanex.util.ItemWrapper;
import com.sollanex.util.ZoneHolder;
import com.velnevel.mbase.adapter.ViewBinder;
import com.velnevel.mbase.http.AppPrefs;
import com.velnevel.mbase.widget.pulltorefresh.PullToRefreshLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.Map;

public class FragmentSaleOrderList extends ListFragment {

	public static BaseFragment newInstance() {
		BaseFragment f = new FragmentSaleOrderList();
		Bundle args = new Bundle();
		f.setArguments(args);
		return f;
	}

	protected void openOrderDetail(Map item, int position, View v) {
		// A row without a "b2bOrderData" map throws a NullPointerException on the next line.
		Map b2bOrderData = (Map) item.get("b2bOrderData");
		// The row map itself is changed in place, so the copied code stays in that map after the
		// event is posted.
		item.put("code", b2bOrderData.get("code"));
		EventBus.getDefault().post(new ZoneHolder(item));
	}

	@Override
	protected void onItemChildClick(Object item, int position, View v) {
		openOrderDetail((Map) item, position, v);
	}

	@Override
	protected AbsListView createListView(View rootView) {
		return findListView(rootView);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_list_refreshable;
	}

	@Override
	protected void setupView(View rootView, Bundle savedInstanceState) {
		super.setupView(rootView, savedInstanceState);

		EventBus.getDefault().register(this);
	}

	@Override
	protected void onViewReady() {
		loadData("getapproveorder", "orderApprovals");
	}

	@Override
	protected Object[] getExtraArgs() {
		// The user id is the only extra argument given to the list request.
		return new String[] { AppPrefs.getUid(activity) };
	}

	@Override
	protected ViewBinder createAdapter() {
		ViewBinder binder = new ViewBinder(activity, R.layout.list_item_sale_order_entry);
		binder.bindField(R.id.order_status_text, "statusInChinese");
		binder.bindField(R.id.order_list_po_text, "purchaseOrderNumber");
		binder.bindField(R.id.order_id_text, "code");
		binder.bindField(R.id.order_title_text, "");
		binder.bindField(R.id.order_time_text, "");
		binder.setCallback(new SaleOrderListAdapter(this, activity));
		return binder;
	}

	@Override
	protected PullToRefreshLayout findRefreshLayout(View rootView) {
		return (PullToRefreshLayout) rootView.findViewById(R.id.ptr_layout);
	}

	@Override
	protected View findEmptyView(View rootView) {
		return rootView.findViewById(R.id.empty_view);
	}

	protected ListView findListView(View rootView) {
		return (ListView) rootView.findViewById(R.id.listview);
	}

	@Override
	protected int getTitleResId() {
		return R.string.s_order_list_title;
	}

	@Subscribe
	public void onEventMainThread(ItemWrapper event) {
		// The reload starts again from the first page, replacing the rows.
		pageNo = 0;
		loadData("getapproveorder", "orderApprovals");
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);

		super.onDestroyView();
	}
}
