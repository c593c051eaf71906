/*
 * Shows one sales order awaiting approval and lets the approver approve it, reject it with a
 * comment, or open it for editing. The arguments carry the order code and the workflow code. Every
 * onResume rebuilds detailBinder and requests "getorderdetail" for the user id and that code. An
 * ItemWrapper event whose order code matches stores the order and binds it into the screen, with
 * this fragment acting as the ViewFinder. Approve and reject both end in submitApproval, which
 * posts to "approveorder". setupView registers with EventBus and onDestroyView unregisters.
 */
package com.sollanex.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.sollanex.b2b.R;
import com.sollanex.order.Order;
import com.sollanex.util.ItemWrapper;
import com.sollanex.util.ParamsHolder;
import com.velnevel.mbase.adapter.ViewBinder;
import com.velnevel.mbase.adapter.BindingListAdapter;
import com.velnevel.mbase.adapter.ViewFinder;
import com.velnevel.mbase.http.AppPrefs;
import com.velnevel.mbase.http.HttpUtil;
import com.velnevel.mbase.http.RequestParams;
import com.velnevel.mbase.widget.LinearLayoutForListView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FragmentSaleOrderDetail extends BaseFragment implements ViewFinder, View.OnClickListener {

	/**
	 * Only onEventMainThread sets this, and only when the event's code matches. Until then it
	 * stays null, and the edit button does nothing.
	 */
	Order order;
	EditText commentInput;
	private AlertDialog commentDialog;
	ViewBinder detailBinder;
	LinearLayoutForListView itemList;
	private String code;
	/**
	 * The item list's adapter is built over this same list object.
	 */
	List<Map> items = new ArrayList<Map>();

	private String workFlowCode;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_sale_order_detail;
	}

	@Override
	protected void setupView(View rootView, Bundle savedInstanceState) {
		workFlowCode = getArguments().getString("workFlowCode");
		code = getArguments().getString("code");

		rootView.findViewById(R.id.btn_approve).setOnClickListener(this);
		rootView.findViewById(R.id.btn_disapprove).setOnClickListener(this);
		rootView.findViewById(R.id.btn_edit).setOnClickListener(this);

		itemList = (LinearLayoutForListView) rootView.findViewById(R.id.listview);
		BindingListAdapter adapter = new BindingListAdapter(activity, items, createItemAdapter());
		itemList.setAdapter(adapter);

		// Paired with the unregister in onDestroyView, so ItemWrapper events arrive only while the
		// view exists.
		EventBus.getDefault().register(this);
	}

	/**
	 * 子列表的适配器
	 * 
	 * @return 适配器
	 */
	protected ViewBinder createItemAdapter() {
		ViewBinder binder = new ViewBinder(activity, R.layout.list_item_order_product_entry);

		binder.bindField(R.id.product_entry_pic_image, "smallpic");
		binder.bindField(R.id.product_entry_name_text, "fmtname");
		binder.bindField(R.id.product_entry_price_text, "fmtprice");
		binder.bindField(R.id.product_entry_quantity_text, "fmtqty");
		binder.bindField(R.id.product_entry_basepromotionids_text, "fmtpromotion");
		binder.bindField(R.id.product_entry_totalprice_text, "totalprice");
		return binder;
	}

	@Override
	public void onResume() {
		super.onResume();

		loadOrderDetail();
	}

	protected void loadOrderDetail() {
		// A new binder is created on every resume, so the bindings set below replace the previous
		// ones each time the screen returns.
		detailBinder = new ViewBinder(activity, 0);
		detailBinder.setSingleMode();
		detailBinder.bindField(R.id.order_date_text, "orderdate");
		detailBinder.bindField(R.id.order_salesman_text, "orderempname");
		detailBinder.bindField(R.id.order_number_text, "code");
		detailBinder.bindField(R.id.order_price_text, "totalprice");
		detailBinder.bindField(R.id.order_fee_text, "deliveryfee");
		detailBinder.bindField(R.id.order_delivery_time_text, "deliveryDate");
		detailBinder.bindField(R.id.order_status_text, "statusdesc");

		detailBinder.bindField(R.id.order_approver_text, "approver");

		detailBinder.bindField(R.id.order_customer_name_text, "agentCustomer");
		detailBinder.bindField(R.id.order_po_number_text, "purchaseOrderNumber");
		detailBinder.bindField(R.id.order_comment_text, "memo"); // 订单备注

		detailBinder.bindField(R.id.ll_detail_buttons, ""); // 控制底部两个按钮的显示

		detailBinder.setCallback(new SaleOrderDetailAdapter(this, activity));

		// The user id and the order code follow as extra action arguments. The response goes to
		// SaleOrderDetailCallback.
		HttpUtil.requestAction("getorderdetail", new RequestParams(), new SaleOrderDetailCallback(this, activity),
				AppPrefs.getUid(activity), code);
	}

	public static BaseFragment newInstance(String code, String workFlowCode) {
		BaseFragment f = new FragmentSaleOrderDetail();
		Bundle args = new Bundle();
		args.putString("code", code);
		args.putString("workFlowCode", workFlowCode);
		f.setArguments(args);
		return f;
	}

	@Override
	public View findViewWithId(int id) {
		// Returns null when there is no root view, instead of throwing while looking up an id.
		if (rootView == null) {
			return null;
		}
		return rootView.findViewById(id);
	}

	@Override
	protected int getTitleResId() {
		return R.string.s_order_detail_title;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_approve:
			// 执行通过审核
			submitApproval(true, "");
			break;

		case R.id.btn_disapprove:
			// 驳回
			showCommentDialog();
			break;

		case R.id.btn_edit:
			if (order != null) {
				EventBus.getDefault().post(new ParamsHolder(order));
			}
			break;
		}
	}

	private void showCommentDialog() {
		// The dialog and commentInput are built once and then reused. Text typed earlier stays in
		// the field when the dialog is opened again, because nothing here clears it.
		if (commentDialog == null) {
			AlertDialog.Builder b = new AlertDialog.Builder(activity);

			b.setPositiveButton("确定", new SaleOrderDialogListener(this));

			b.setNegativeButton("取消", new SaleOrderConfirmDialogListener(this));

			LayoutInflater inflater = activity.getLayoutInflater();
			View commentView = inflater.inflate(R.layout.dialog_order_comment, null);
			commentInput = (EditText) commentView.findViewById(R.id.input_text);

			b.setView(commentView);

			commentDialog = b.create();
		}
		commentDialog.show();
	}

	/**
	 * Uses reflection to write the boolean field "mShowing" declared in the superclass of the
	 * dialog's runtime class; for an AlertDialog that superclass is Dialog. If the field is absent
	 * or cannot be written, the exception is only printed.
	 */
	void setDialogShowing(DialogInterface dialog, boolean shown) {
		try {
			Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, shown);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void submitApproval(boolean approved, String comment) {
		RequestParams params = new RequestParams();
		// true maps to "APPROVE" and false to "REJECT". workFlowCode comes from the arguments, not
		// from the loaded order.
		params.putValue("selectDecision", approved ? "APPROVE" : "REJECT");
		params.putValue("workFlowCode", workFlowCode);
		params.putValue("comments", comment);

		// The callback is configured inline because setLoadingEnabled returns the callback itself,
		// which is then passed to request.
		HttpUtil.request("approveorder", params, new SaleOrderDetailInfoCallback(this, activity).setLoadingEnabled(true));
	}
	
	@Subscribe
	public void onEventMainThread(ItemWrapper wrapper) {
		Order o = wrapper.getOrder();
		// Events about other orders are ignored. code must not be null, so it has to be supplied
		// through newInstance.
		if (o != null && code.equals(o.getCode())) {
			order = o;
			
			detailBinder.bind(this, o, 0);
		}
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);

		super.onDestroyView();
	}
}
