/*
 * Product search screen built on ListFragment. setupView posts a SearchShowKeyboardRunnable to the
 * main thread and attaches an editor-action listener to the search field. performSearch reads the
 * field into keyword, restarts at page 0, loads "searchProd" and hides the keyboard. fillParams
 * sends keyword as "query" for that load and for later page loads, and each response is mapped by
 * ResponseMapper.toProductSearchResult. Tapping a result posts a WindowHolder with the item. The
 * keyboard is hidden again when the fragment is hidden or destroyed.
 */
package com.sollanex.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.sollanex.b2b.R;
import com.sollanex.order.ResponseMapper;
import com.sollanex.util.AppUtils;
import com.sollanex.util.WindowHolder;
import com.velnevel.mbase.adapter.ViewBinder;
import com.velnevel.mbase.http.RequestParams;
import com.velnevel.mbase.http.Utils;
import com.velnevel.mbase.widget.pulltorefresh.PullToRefreshLayout;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class FragmentSearch extends ListFragment {

	EditText searchInput;
	/**
	 * Stays null until performSearch runs. Each search overwrites it, and later page loads reuse
	 * the last value.
	 */
	private String keyword;

	@Override
	protected void onItemChildClick(Object item, int position, View v) {
		openProductDetail((Map) item, position, v);
	}

	@Override
	protected AbsListView createListView(View rootView) {
		return findListView(rootView);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_search;
	}

	@Override
	protected void setupView(View rootView, Bundle savedInstanceState) {
		super.setupView(rootView, savedInstanceState);

		searchInput = (EditText) rootView.findViewById(R.id.search_input);

		AppUtils.postToMainThread(new SearchShowKeyboardRunnable(this));

		searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
	}

	final void performSearch() {
		pageNo = 0;
		// Read before loadData so that fillParams sends the new text for the first page.
		keyword = Utils.toStringOrEmpty(searchInput.getText());
		loadData("searchProd", "products");

		Utils.setSoftInputVisible(searchInput, false);
	}

	@Override
	protected void fillParams(RequestParams params) {
		super.fillParams(params);
		// Sent on every load, including page loads, so paging stays within the last search.
		params.putValue("query", keyword);
	}

	@Override
	protected Map processParams(Map data) {
		return ResponseMapper.toProductSearchResult(data);
	}

	@Override
	protected ViewBinder createAdapter() {
		ViewBinder binder = new ViewBinder(activity, R.layout.list_item_product_picked_entry);
		binder.bindField(R.id.product_entry_pic_image, "smallpic");
		binder.bindField(R.id.product_entry_name_text, "fmtname");
		binder.bindField(R.id.product_entry_price_text, "fmtprice");
		return binder;
	}

	protected ListView findListView(View rootView) {
		return (ListView) rootView.findViewById(R.id.listview);
	}

	@Override
	protected PullToRefreshLayout findRefreshLayout(View rootView) {
		return (PullToRefreshLayout) rootView.findViewById(R.id.ptr_layout);
	}

	protected void openProductDetail(Map item, int position, View v) {
		EventBus.getDefault().post(new WindowHolder(item));
	}

	public static BaseFragment newInstance() {
		return new FragmentSearch();
	}

	@Override
	protected View findEmptyView(View rootView) {
		return rootView.findViewById(R.id.empty_view);
	}

	@Override
	protected int getTitleResId() {
		return R.string.s_search_title;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		Utils.setSoftInputVisible(searchInput, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The keyboard is hidden on destroy as well as on hide, so it does not outlive the screen.
		Utils.setSoftInputVisible(searchInput, false);
	}
	
	@Override
	public boolean isRefreshable() {
		return true;
	}

}
