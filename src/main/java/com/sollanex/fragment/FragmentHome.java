/*
 * Builds the home screen inside a pull-to-refresh scroll view: a rotating banner, a promotion
 * entry, and two product lists, purchase history and new products. setupView wires views and
 * listeners. onViewReady requests the banner and both lists, each handled by its own callback
 * class in this package. scrollX and scrollY are reapplied after each successful load, and banner
 * turning starts on every resume.
 */
package com.sollanex.fragment;

import android.os.Bundle;
import android.view.View;

import com.sollanex.b2b.R;
import com.sollanex.order.Product;
import com.sollanex.util.WindowHolder;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.velnevel.mbase.adapter.BindingListAdapter;
import com.velnevel.mbase.adapter.ViewBinder;
import com.velnevel.mbase.http.HttpUtil;
import com.velnevel.mbase.http.RequestParams;
import com.velnevel.mbase.http.Utils;
import com.velnevel.mbase.widget.LinearLayoutForListView;
import com.velnevel.mbase.widget.pulltorefresh.pullableview.PullableScrollView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FragmentHome extends BaseFragment {

	ConvenientBanner banner;
	/**
	 * Turning interval handed to banner.startTurning in onResume.
	 */
	private long bannerInterval = 3000;
	private View promoView;
	LinearLayoutForListView historyList;
	private BindingListAdapter<Product> historyAdapter;
	LinearLayoutForListView newProductList;
	private BindingListAdapter<Product> newProductAdapter;

	List<Map> bannerItems;
	List<Product> historyItems = new ArrayList<Product>();
	List<Product> newProductItems = new ArrayList<Product>();

	@Override
	protected int getLayoutId() {
		return R.layout.f_home;
	}

	@Override
	protected void setupView(View view, Bundle savedInstanceState) {
		banner = (ConvenientBanner) view.findViewById(R.id.banner);
		Utils.fitViewWidth(activity, banner, 1, 0, 2.2f, 1);
		banner.a(new HomeBannerClickListener(this));

		promoView = view.findViewById(R.id.promotion);
		promoView.setOnClickListener(new HomeClickListener(this));

		scrollView = (PullableScrollView) view.findViewById(R.id.outerlist);
		scrollView.setOnScrollListener(new HomeScrollListener(this));
		// Posted to the scroll view's queue rather than applied at once, so it runs after the
		// current setup work.
		scrollTo(0, 0);
		initLists(view);
	}

	// 初始化两个购买记录和新品列表
	private void initLists(View view) {
		// 购买记录
		historyList = (LinearLayoutForListView) view
				.findViewById(R.id.history_list);
		// Each list gets its own binder from createProductAdapter, both with the same field
		// mapping and HomeAdapter callback.
		historyAdapter = new BindingListAdapter<Product>(activity, historyItems,
				createProductAdapter());
		historyList.setAdapter(historyAdapter);
		historyList.setOnClickListener(new HomeRecordClickListener(this));

		// 新品推荐
		newProductList = (LinearLayoutForListView) view
				.findViewById(R.id.recom_list);
		newProductAdapter = new BindingListAdapter<Product>(activity, newProductItems,
				createProductAdapter());
		newProductList.setAdapter(newProductAdapter);
		newProductList.setOnClickListener(new HomeItemClickListener(this));
	}

	/**
	 * Package-visible entry for posting an item map as a WindowHolder event.
	 */
	void postEvent(Map item) {
		EventBus.getDefault().post(new WindowHolder(item));
	}

	protected ViewBinder createProductAdapter() {
		ViewBinder adapter = new ViewBinder(activity, R.layout.p_product2);
		adapter.bindField(R.id.item_home_product_image, "smallpic");
		adapter.bindField(R.id.item_home_product_new, "fmtname");
		adapter.bindField(R.id.item_product_unit, "fmtprice");
		adapter.setCallback(new HomeAdapter(this, activity));
		return adapter;
	}

	@Override
	protected void onViewReady() {
		HttpUtil.requestWithDefaultParams("getproductbanner",
				new HomeBannerCallback(this,activity));

		// 加载购买记录和新品
		loadLists();
	}

	private void loadLists() {
		RequestParams params = new RequestParams();
		// Both requests ask for 8 items: history through pageSize 8 on currentPage 0, new products
		// through quantity 8.
		params.putValue("pageSize", 8);
		params.putValue("currentPage", 0);
		HttpUtil.request("getbuyhistory", params,
				new HomeListCallback(this, activity));

		RequestParams newProductParams = new RequestParams();
		newProductParams.putValue("quantity", 8);
		HttpUtil.request("getnewproducts", newProductParams,
				new HomeSecondListCallback(this, activity));
	}

	/**
	 * scrollX and scrollY are the position onLoadSuccess restores; both start at 0, so without
	 * other writes the restore goes to the top.
	 */
	PullableScrollView scrollView;
	boolean scrolling = false;
	int scrollX = 0;
	int scrollY = 0;

	private void scrollTo(final int x, final int y) {
		// Does nothing before setupView has found the scroll view.
		if (scrollView != null) {
			scrollView.post(new ScrollRestoreRunnable(this, x, y));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		banner.startTurning(bannerInterval);
	}

	@Override
	public void onPause() {
		super.onPause();
		banner.c();
	}

	// 恢复滚动位置
	@Override
	public void onLoadSuccess() {
		// Content height can change after a load, so the saved scrollX and scrollY are applied
		// again through the posted runnable.
		super.onLoadSuccess();
		scrollTo(scrollX, scrollY);
	}

	public static BaseFragment newInstance() {
		return new FragmentHome();
	}

	@Override
	protected int getTitleResId() {
		return R.string.title_activity_home;
	}
}
