/*
 * Lists the order items of one voucher, named by the "vchrNo" argument, using the list loading of
 * ListFragment. setupView reads the voucher number and fillParams adds it to every request.
 * onViewReady starts the "getorderitems" load, whose rows come from
 * "statementDeliveryDetailDatas".
 */
package com.sollanex.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.sollanex.b2b.R;
import com.velnevel.mbase.adapter.ViewBinder;
import com.velnevel.mbase.http.RequestParams;

public class FragmentDelivery extends ListFragment {

	private String voucherNumber;

	@Override
	protected AbsListView createListView(View rootView) {
		return findListView(rootView);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.f_delivery;
	}

	@Override
	protected void setupView(View view, Bundle savedInstanceState) {
		super.setupView(view, savedInstanceState);
		voucherNumber = getArguments().getString("vchrNo");
	}

	@Override
	protected void onViewReady() {
		// pageNo is set to 0 before the load started here.
		pageNo = 0;
		loadData("getorderitems", "statementDeliveryDetailDatas");
	}

	@Override
	protected void fillParams(RequestParams params) {
		super.fillParams(params);
		params.put("vchrNo", voucherNumber);
	}

	@Override
	protected ViewBinder createAdapter() {
		// Each row view takes one key from a row map, such as "sapOrderNo" into order_code and
		// "amt" into amount.
		ViewBinder adapter = new ViewBinder(activity, R.layout.l_delivery);
		adapter.bindField(R.id.product_name, "productName");
		adapter.bindField(R.id.note, "productCode");
		adapter.bindField(R.id.unit_price, "price");
		adapter.bindField(R.id.total_quantity, "qty");
		adapter.bindField(R.id.amount, "amt");
		adapter.bindField(R.id.delivery_no, "deliveryNo");
		adapter.bindField(R.id.order_code, "sapOrderNo");
		return adapter;
	}
	
	protected ListView findListView(View rootView) {
		return (ListView)rootView.findViewById(R.id.list);
	}
	
	public static BaseFragment newInstance(String deliveryNO, String vchrNo) {
		FragmentDelivery fragment = new FragmentDelivery();
		Bundle args = new Bundle();
		args.putString("deliveryNo", deliveryNO);
		args.putString("vchrNo", vchrNo);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int getTitleResId() {
		return R.string.title_activity_delivery;
	}
}
