/*
 * Shows the order confirmation screen for items passed in as a MapParcelable, lets the user pick a
 * ship type and delivery address, and submits the order. setupView wires the views and registers
 * on EventBus. onViewReady then builds the address binder, requests the default address, and fills
 * the item list and total from the arguments. Picked addresses arrive as UserHolder events and
 * replace selectedAddress, which the submit click reads. showOrderCodesDialog lists the returned
 * order codes in a modal dialog.
 */
package com.sollanex.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sollanex.b2b.R;
import com.sollanex.order.ResponseMapper;
import com.sollanex.util.MapParcelable;
import com.sollanex.util.TagHolder;
import com.sollanex.util.UserHolder;
import com.velnevel.mbase.adapter.BindingListAdapter;
import com.velnevel.mbase.adapter.ViewBinder;
import com.velnevel.mbase.adapter.ViewFinder;
import com.velnevel.mbase.http.HttpUtil;
import com.velnevel.mbase.http.RequestParams;
import com.velnevel.mbase.http.Utils;
import com.velnevel.mbase.widget.LinearLayoutForListView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentCheckout extends BaseFragment implements
		View.OnClickListener, ViewFinder {

	private Button submitButton;
	private EditText orderNumberInput;
	private EditText memoInput;
	private TextView mobileView;
	private TextView totalPriceView;
	private RadioGroup shipTypeGroup;
	private LinearLayoutForListView orderItemList;
	/**
	 * Backs the BindingListAdapter given to orderItemList. onViewReady replaces its contents in
	 * place, so the adapter keeps the same list instance and a refresh is enough to redraw it.
	 */
	private List<Map> orderItems = new ArrayList<Map>();

	private View dialogView;
	private AlertDialog confirmDialog;
	private TextView orderCodesView;

	@Override
	protected int getLayoutId() {
		return R.layout.f_checkout;
	}

	@Override
	protected void setupView(View view, Bundle savedInstanceState) {
		memoInput = (EditText) view.findViewById(R.id.memoInput);
		mobileView = (TextView) view.findViewById(R.id.mobile);
		orderNumberInput = (EditText) view
				.findViewById(R.id.order_number_input);

		submitButton = (Button) view.findViewById(R.id.submit);
		submitButton.setOnClickListener(this);

		shipTypeGroup = (RadioGroup) view.findViewById(R.id.shiptype_group);
		shipTypeGroup.setOnCheckedChangeListener(new CheckoutPaymentCheckedListener(this));

		addressView = view.findViewById(R.id.address_item);
		addressView.setOnClickListener(this);

		totalPriceView = (TextView) view.findViewById(R.id.total_price);

		orderItemList = (LinearLayoutForListView) view.findViewById(R.id.list);
		orderItemList.setAdapter(new BindingListAdapter<Map>(activity, orderItems, createItemAdapter()));

		// Registered here and unregistered in onDestroyView, so events are received only while the
		// view exists.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroyView() {
		Utils.setSoftInputVisible(orderNumberInput, false);
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	/**
	 * Receives an address chosen elsewhere. It becomes selectedAddress, which submit reads for the
	 * pk, and it is drawn through addressAdapter, which onViewReady must already have built.
	 */
	@Subscribe
	public void onEventMainThread(UserHolder user) {
		selectedAddress = user.getMap();
		addressAdapter.bind(this, selectedAddress, 0);
	}

	/**
	 * Builds the row binder for order items; each view takes one key from an item map, such as
	 * "fmtname" into the title view.
	 */
	protected ViewBinder createItemAdapter() {
		ViewBinder adapter = new ViewBinder(activity, R.layout.p_order);
		adapter.bindField(R.id.image, "smallpic");
		adapter.bindField(R.id.title, "fmtname");
		adapter.bindField(R.id.price, "fmtprice");
		adapter.bindField(R.id.qty, "fmtqty");
		adapter.bindField(R.id.price0, "fmtpromotion");
		adapter.bindField(R.id.price2, "totalprice");
		return adapter;
	}

	@Override
	protected void onViewReady() {
		// Layout id 0 with setSingleMode: this binder fills views that are already on screen.
		// bind gets this fragment as the ViewFinder.
		addressAdapter = new ViewBinder(activity, 0);
		addressAdapter.setSingleMode();
		addressAdapter.bindField(R.id.address, "receiverAddress");
		addressAdapter.bindField(R.id.name, "receiverName");
		addressAdapter.bindField(R.id.mobile, "receiverMobile");
		addressAdapter.bindField(R.id.area, "");
		addressAdapter.setCallback(new CheckoutAddressAdapter(this, activity));

		HttpUtil.requestWithDefaultParams("getdefaultaddress", new CheckoutAddressLoadCallback(this,activity));

		// Arguments exist only when the fragment was made through newInstance, which stores the
		// MapParcelable under "data"; its "orderItems" entry must be a List of Map.
		Bundle args = getArguments();
		MapParcelable map = (MapParcelable) args.getParcelable("data");
		List<Map> list = (List<Map>) map.get("orderItems");
		orderItems.clear();
		orderItems.addAll(list);
		orderItemList.refresh();

		// 订单信息
		Object price = map.get("total");
		String total = Utils.toStringOrDefault(price, "0");
		totalPriceView.setText(total);
	}

	View addressView;
	Map selectedAddress;
	ViewBinder addressAdapter;

	public static BaseFragment newInstance(MapParcelable data) {
		FragmentCheckout fragment = new FragmentCheckout();
		Bundle args = new Bundle();
		args.putParcelable("data", data);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Lets addressAdapter, which has no layout of its own, find its target views in this
	 * fragment's root view; getView returns null once the view is destroyed.
	 */
	@Override
	public View findViewWithId(int id) {
		return getView().findViewById(id);
	}

	@Override
	protected int getTitleResId() {
		return R.string.title_activity_confirm;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.address_item) {
			Map tagData = new HashMap();
			tagData.put("id", R.id.nav_address);
			EventBus.getDefault().post(new TagHolder(tagData));

		} else if (id == R.id.submit) {
			// With delivery checked, submitting requires an address pk and otherwise stops with a
			// toast; the other ship type sends an empty receiverPk, so it needs no address.
			RequestParams params = new RequestParams();
			String addressPK = Utils.getMapString(selectedAddress, "pk");
			// Only radio_deliver counts as delivery; any other checked id, or none (-1), sends
			// "90" as shipType.
			boolean deliver = this.shipTypeGroup.getCheckedRadioButtonId() == R.id.radio_deliver;

			if (deliver && addressPK.isEmpty()) {
				Utils.showToast("请选择收货地址");
				return;
			}

			params.putValue("purchaseOrderNumber",
					Utils.toStringOrEmpty(orderNumberInput.getText()));
			params.putValue("shipType", deliver ? "60" : "90");
			params.putValue("receiverPk", deliver ? addressPK : "");
			params.putValue("memo", this.memoInput.getText().toString());

			// submitButton is passed to the callback through addViews, and loading display is
			// turned on for this request.
			HttpUtil.request("createOrder", params, new CheckoutLoadCallback(this,activity).addViews(this.submitButton).setLoadingEnabled(true));
		}
	}

	// 显示确认对话框
	void showOrderCodesDialog(Map<String, Object> data) {
		// The dialog and its view are created once and reused on later calls; only the code text
		// is rebuilt each time.
		if (confirmDialog == null) {
			dialogView = LayoutInflater.from(activity).inflate(R.layout.view_order_codes, null);
			orderCodesView = (TextView)dialogView.findViewById(R.id.order_code);

			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setPositiveButton(getString(R.string.btn_confirm), new CheckoutConfirmDialogListener(this));
            builder.setNegativeButton(getString(R.string.btn_cancel), new CheckoutCancelDialogListener(this));
			confirmDialog = builder.create();
			confirmDialog.setView(dialogView);
		}
		
		//显示订单编号
        List<String> codes = (List<String>) data.get("allOrderCodes");
        // One line per code, each ending in \r\n: codes ["A1", "B2"] give "<order_code label>:
        // A1" and "<order_code label>:  B2". A null list leaves the text empty.
        String codesText = "";
		for (int i = 0; codes != null && i < codes.size(); i++) {
            String code = codes.get(i);
            codesText += getString(R.string.order_code)
            		+ ":  "
            		+ code
            		+ "\r\n";
        }
		orderCodesView.setText(codesText);

		// Back presses and outside touches cannot dismiss it, so the user has to press confirm or
		// cancel.
		confirmDialog.setCancelable(false);
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.show();
		
		// The cart is reloaded right after the dialog is shown.
		ResponseMapper.loadShoppingCart(describe(), activity);
	}

}
