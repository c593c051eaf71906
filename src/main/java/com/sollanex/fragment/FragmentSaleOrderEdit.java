/*
 * Edit screen for a sales order's delivery fee, delivery date and product quantities. onViewReady
 * builds detailBinder and requests "getorderdetail" for the user id and orderCode. Product rows
 * come from items through a BindingListAdapter whose row binder carries a SaleOrderEditAdapter.
 * Tapping the date text builds the wheel picker and its dialog on first use and shows the dialog.
 * Submit sends the fee text, deliveryDate and the joined changedQuantities to "updateOrderData".
 * order, deliveryDate and changedQuantities are package-visible state, shared with the listener
 * and adapter objects that receive this fragment.
 */
package com.sollanex.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aigestudio.wheelpicker.widget.curved.WheelDatePicker;
import com.sollanex.b2b.R;
import com.sollanex.order.Order;
import com.sollanex.util.AppUtils;
import com.velnevel.mbase.adapter.ViewBinder;
import com.velnevel.mbase.adapter.BindingListAdapter;
import com.velnevel.mbase.adapter.ViewFinder;
import com.velnevel.mbase.http.AppPrefs;
import com.velnevel.mbase.http.HttpUtil;
import com.velnevel.mbase.http.RequestParams;
import com.velnevel.mbase.http.Utils;
import com.velnevel.mbase.widget.LinearLayoutForListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentSaleOrderEdit extends BaseFragment implements ViewFinder, View.OnClickListener {

	Order order;
	LinearLayoutForListView itemList;
	ViewBinder detailBinder;
	private String orderCode;
	List<Map> items = new ArrayList<Map>();
	private AlertDialog dateDialog;
	TextView deliveryDateText;
	private EditText deliveryFeeInput;
	/**
	 * Starts as "" and is sent unchanged as "isChangeDeliveryDate". initDatePicker overwrites it
	 * with the order's date when the order is already set.
	 */
	String deliveryDate = "";
	private WheelDatePicker datePicker;

	/**
	 * Raw map from key to new quantity. Because it is a HashMap, a key changed twice keeps only
	 * its last value and is sent once.
	 */
	Map changedQuantities = new HashMap();

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_sale_order_edit;
	}

	@Override
	protected void setupView(View rootView, Bundle savedInstanceState) {
		orderCode = getArguments().getString("code");

		// detailBinder also binds this id, to "deliveryfeenosign", so the fetched fee appears
		// inside the editable field.
		deliveryFeeInput = (EditText) rootView.findViewById(R.id.order_fee_text);

		// detailBinder also fills this view with "deliveryDate". Tapping it opens the picker
		// dialog.
		deliveryDateText = (TextView) rootView.findViewById(R.id.order_delivery_time_text);
		deliveryDateText.setOnClickListener(this);

		rootView.findViewById(R.id.btn_submit).setOnClickListener(this);

		itemList = (LinearLayoutForListView) rootView.findViewById(R.id.listview);
		BindingListAdapter adapter = new BindingListAdapter(activity, items, createItemAdapter());
		itemList.setAdapter(adapter);
	}

	/**
	 * 子列表的适配器
	 * 
	 * @return 适配器
	 */
	protected ViewBinder createItemAdapter() {
		ViewBinder binder = new ViewBinder(activity, R.layout.list_item_order_product_edit);

		binder.bindField(R.id.product_entry_pic_image, "smallpic");
		binder.bindField(R.id.product_entry_name_text, "fmtname");
		binder.bindField(R.id.product_entry_price_text, "fmtprice");
		binder.bindField(R.id.product_entry_quantity_text, "quantity");
		binder.bindField(R.id.product_entry_totalprice_text, "totalprice");
		binder.bindField(R.id.product_entry_basepromotionids_text, "fmtpromotion"); // 显示产品的赠品信息

		binder.setCallback(new SaleOrderEditAdapter(this, activity));
		return binder;
	}

	@Override
	protected void onViewReady() {
		detailBinder = new ViewBinder(activity, 0);
		detailBinder.setSingleMode();

		detailBinder.bindField(R.id.order_date_text, "orderdate");
		detailBinder.bindField(R.id.order_salesman_text, "orderempname");
		detailBinder.bindField(R.id.order_number_text, "code");
		detailBinder.bindField(R.id.order_price_text, "totalprice");
		detailBinder.bindField(R.id.order_fee_text, "deliveryfeenosign");
		detailBinder.bindField(R.id.order_delivery_time_text, "deliveryDate");
		detailBinder.bindField(R.id.order_status_text, "statusdesc");

		detailBinder.bindField(R.id.order_approver_text, "approver");

		detailBinder.bindField(R.id.order_customer_name_text, "agentCustomer");
		detailBinder.bindField(R.id.order_po_number_text, "purchaseOrderNumber");
		detailBinder.bindField(R.id.order_comment_text, "memo"); // 订单备注

		detailBinder.setCallback(new SaleOrderEditRefreshAdapter(this, activity));

		// The user id and orderCode follow as extra action arguments. The response goes to
		// SaleOrderEditCallback.
		HttpUtil.requestAction("getorderdetail", new RequestParams(), new SaleOrderEditCallback(this, activity),
				AppPrefs.getUid(activity), orderCode);
	}

	public static BaseFragment newInstance(String code) {
		BaseFragment f = new FragmentSaleOrderEdit();
		Bundle args = new Bundle();
		args.putString("code", code);
		f.setArguments(args);
		return f;
	}

	@Override
	public View findViewWithId(int id) {
		return getView().findViewById(id);
	}

	@Override
	protected int getTitleResId() {
		return R.string.s_order_detail_title;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			submitUpdate();
			break;
		case R.id.order_delivery_time_text:
			// The picker is built with its dialog, so it keeps the date last chosen.
			if (dateDialog == null)
				initDatePicker();
			showDatePickerDialog();
			break;

		default:
			break;
		}
	}

	private void submitUpdate() {
		if (deliveryDate == null) {
			Utils.showToast("交货日期不正确");
			return;
		}

		RequestParams params = new RequestParams();

		// The code the screen was opened with, so a submit before the order arrives saves it too.
		params.putValue("orderCode", orderCode);
		params.putValue("isChangeDeliveryAmount", Utils.toStringOrEmpty(deliveryFeeInput.getText()));

		params.putValue("isChangeDeliveryDate", deliveryDate);

		// An empty map yields "", so the parameter is still sent, but with an empty value.
		String filter = buildChangedQuantities();
		// 商品数量的格式为： isChangeProductQuantity=12345-5
		params.putValue("isChangeProductQuantity", filter);
		
		HttpUtil.request("updateOrderData", params, new SaleOrderSaveCallback(this, activity).setLoadingEnabled(true));
	}

	/**
	 * The first entry is written bare while result is still empty. Every later entry is prefixed
	 * with "&isChangeProductQuantity=", so one parameter value carries repeated pairs. For
	 * example, {12345=5, 678=2} gives "12345-5&isChangeProductQuantity=678-2", in HashMap
	 * iteration order.
	 */
	private String buildChangedQuantities() {
		String result = "";
		for (Map.Entry<Object, Object> e : ((Map<Object, Object>) changedQuantities).entrySet()) {
			if (Utils.isEmpty(result)) {
				result += e.getKey() + "-" + e.getValue();
				continue;
			}
			result += "&isChangeProductQuantity=" + e.getKey() + "-" + e.getValue();
		}
		return result;
	}

	/**
	 * 初始化日期选择控件
	 */
	private void initDatePicker() {
		// onClick calls this only while dateDialog is null, so one picker is made per fragment and
		// the dialog keeps it.
		datePicker = new WheelDatePicker(activity);

		datePicker.setTextColor(getResources().getColor(R.color.app_color_foground));

		datePicker.setOnWheelChangeListener(new SaleOrderEditWheelListener(this));

		String dateStr;
		// If the order has not arrived yet, the picker keeps its default date and deliveryDate
		// keeps its current value.
		if (order != null) {
			dateStr = Utils.toStringOrEmpty(order.get("deliveryDate"));
			// The picker starts from the order's date.
			deliveryDate = dateStr;

			// Only an 8-character string is split into year, month and day and applied to the
			// picker. Any other length leaves the picker on its default date.
			if (dateStr.length() == 8) {
				int[] ymd = AppUtils.parseYearMonthDay(dateStr);
				datePicker.a(ymd[0], ymd[1], ymd[2]);
			}
		}
	}

	/**
	 * 日期选择
	 */
	private void showDatePickerDialog() {
		// The dialog wraps the datePicker created by initDatePicker, so initDatePicker must run
		// first, as onClick ensures.
		if (dateDialog == null) {
			AlertDialog.Builder b = new AlertDialog.Builder(activity);

			b.setPositiveButton("确定", new SaleOrderEditResetClickListener(this));

			b.setNegativeButton("取消", new SaleOrderEditDismissListener(this));

			dateDialog = b.create();
			dateDialog.setView(datePicker);
		}
		dateDialog.show();
	}
}
