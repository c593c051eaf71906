/*
 * Grid of products sold by one sales organisation, built on ListFragment. The organisation code
 * and name come from the newInstance arguments. The name becomes the activity title in setupView
 * and again in setupToolbar. onViewReady restarts paging at page 0 and loads
 * "getproductsbysaleorg". fillParams adds a query built from the code, and processParams passes
 * each response through ResponseMapper.toProductSearchResult. Tapping a product runs the base
 * click handling and then posts a WindowHolder with the item.
 */
package com.sollanex.fragment;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

import com.sollanex.b2b.R;
import com.sollanex.b2b.ToolbarHandler;
import com.sollanex.order.ResponseMapper;
import com.sollanex.util.WindowHolder;
import com.velnevel.mbase.adapter.ViewBinder;
import com.velnevel.mbase.http.RequestParams;
import com.velnevel.mbase.widget.pulltorefresh.PullToRefreshLayout;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * 销售机构的商品列表
 */
public class FragmentSaleOrg extends ListFragment implements ToolbarHandler {

	private String orgCode;
	private String orgName;

	@Override
	protected void onItemChildClick(Object item, int position, View v) {
		openProductDetail((Map) item, position, v);
	}

	@Override
	protected AbsListView createListView(View rootView) {
		return findGridView(rootView);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_sale_org;
	}

	@Override
	protected void setupView(View rootView, Bundle savedInstanceState) {
		super.setupView(rootView, savedInstanceState);

		orgName = getArguments().getString("name");
		orgCode = getArguments().getString("code");

		// The title is set here, after the arguments are read. setupToolbar repeats it, and its
		// null check covers a call made before this method has run.
		activity.showTitle(orgName);
	}

	private void postProductSelected(Map ms) {
		EventBus.getDefault().post(new WindowHolder(ms));
	}

	@Override
	protected ViewBinder createAdapter() {
		ViewBinder binder = new ViewBinder(activity, R.layout.grid_item_product_entry);
		binder.bindField(R.id.product_entry_pic_image, "smallpic");
		binder.bindField(R.id.product_entry_name_text, "fmtname");
		binder.bindField(R.id.product_entry_price_text, "fmtprice");
		binder.setCallback(new SaleOrgAdapter(this, activity));
		return binder;
	}

	protected GridView findGridView(View rootView) {
		return (GridView) rootView.findViewById(R.id.grid_view);
	}

	protected void openProductDetail(Map item, int position, View v) {
		// The base class handles the click first; the selection event is posted afterwards.
		super.onItemChildClick(item, position, v);

		postProductSelected(item);
	}

	@Override
	protected PullToRefreshLayout findRefreshLayout(View rootView) {
		return (PullToRefreshLayout) rootView.findViewById(R.id.ptr_layout);
	}

	@Override
	protected View findEmptyView(View rootView) {
		return rootView.findViewById(R.id.empty_view);
	}

	@Override
	protected void onViewReady() {
		// Each call restarts at the first page, so a reload starts over instead of continuing from
		// the last page.
		pageNo = 0;
		loadData("getproductsbysaleorg", "products");
	}

	@Override
	protected void fillParams(RequestParams params) {
		super.fillParams(params);
		// For example, orgCode "A01" gives "::saleOrg:A01". A null code would become
		// "::saleOrg:null" by string concatenation.
		params.putValue("query", "::saleOrg:" + orgCode);
	}

	@Override
	protected Map processParams(Map data) {
		return ResponseMapper.toProductSearchResult(data);
	}

	public static BaseFragment newInstance(String orgCode, String orgName) {
		BaseFragment f = new FragmentSaleOrg();
		Bundle args = new Bundle();
		args.putString("code", orgCode);
		args.putString("name", orgName);
		f.setArguments(args);
		return f;
	}

	@Override
	protected int getTitleResId() {
		return R.string.title_sale_org;
	}

	@Override
	public boolean isRefreshable() {
		return true;
	}

	@Override
	public boolean handleLeftButton(View v) {
		return false;
	}

	@Override
	public boolean handleRightButton(View v) {
		return false;
	}

	@Override
	public void setupToolbar(Toolbar toolbar) {
		if (orgName != null) {
			activity.showTitle(orgName);
		}
	}
}
