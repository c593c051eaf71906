/*
 * Shows one order's header fields, its product lines and its deliveries, and lets the user cancel
 * the order from the toolbar's right button. newInstance stores the order code in the "code"
 * argument. onViewReady reads it, builds a single-record binder for the header and requests
 * "getorderdetail" with the user id and the code. The callback and binder classes receive this
 * fragment, which as a ViewFinder lets them look up its views by id. productItems and
 * deliveryItems back the two list adapters. setupToolbar enables cancelling only once order is set
 * and its status allows it.
 */
package com.sollanex.fragment;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.sollanex.b2b.R;
import com.sollanex.b2b.ToolbarHandler;
import com.sollanex.order.Order;
import com.velnevel.mbase.adapter.BindingListAdapter;
import com.velnevel.mbase.adapter.ViewBinder;
import com.velnevel.mbase.adapter.ViewFinder;
import com.velnevel.mbase.http.AppPrefs;
import com.velnevel.mbase.http.HttpUtil;
import com.velnevel.mbase.http.RequestParams;
import com.velnevel.mbase.widget.LinearLayoutForListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FragmentOrderDetail extends BaseFragment implements ToolbarHandler, ViewFinder {

    /**
     * These two lists are handed to the list adapters in setupView as their data.
     */
    List<Map> productItems = new ArrayList<>();
    List<Map> deliveryItems = new ArrayList<>();

    LinearLayoutForListView productList;
    LinearLayoutForListView deliveryList;
    /**
     * order is null until it is assigned outside this class; until then setupToolbar changes
     * nothing.
     */
    Order order;

    private String orderCode;

    ViewBinder infoAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_detail;
    }

    @Override
    protected void setupView(View rootView, Bundle savedState) {
        productList = (LinearLayoutForListView) rootView.findViewById(R.id.listView);
        productList.setAdapter(new BindingListAdapter<>(activity, productItems, createProductAdapter()));

        deliveryList = (LinearLayoutForListView) rootView.findViewById(R.id.deliveryList);
        deliveryList.setAdapter(new BindingListAdapter<>(activity, deliveryItems, createDeliveryAdapter()));

        // The click listener is set on the product list view as a whole, not on single rows.
        productList.setOnClickListener(new OrderItemClickListener(this));
    }

    protected ViewBinder createProductAdapter() {
        ViewBinder adapter = new ViewBinder(activity, R.layout.item_order_detail_product);
        adapter.bindField(R.id.imageView, "smallpic");
        adapter.bindField(R.id.nameText, "fmtname");
        adapter.bindField(R.id.priceText, "fmtprice");
        adapter.bindField(R.id.amountText, "fmtqty");
        adapter.bindField(R.id.discountText, "fmtpromotion");
        adapter.bindField(R.id.subTotalText, "totalprice");

        return adapter;
    }

    protected ViewBinder createDeliveryAdapter() {
        ViewBinder adapter = new ViewBinder(activity, R.layout.item_order_detail_delivery);
        adapter.bindField(R.id.titleText, "deliveryNo");
        adapter.bindField(R.id.deliveryStatusText, "statusDec");
        return adapter;
    }

    @Override
    protected void onViewReady() {
        // getArguments() is null for an instance not made by newInstance, so this line depends on
        // the "code" argument it sets.
        orderCode = getArguments().getString("code");
        // No item layout is given and single mode is set, because this binder fills the fields of
        // one record rather than list rows.
        infoAdapter = new ViewBinder(activity, 0);
        infoAdapter.setSingleMode();
        infoAdapter.bindField(R.id.dateText, "orderdate");
        infoAdapter.bindField(R.id.orderCreatorText, "approver");
        infoAdapter.bindField(R.id.codeText, "code");
        infoAdapter.bindField(R.id.saporderno, "saporderno");
        infoAdapter.bindField(R.id.orderTotalText, "totalprice");
        infoAdapter.bindField(R.id.statusText, "statusdesc");
        infoAdapter.bindField(R.id.billingNo, "fmtbillno");//发票号
        infoAdapter.bindField(R.id.deliveryInstructions, "memo");//备注
        infoAdapter.bindField(R.id.address, "receiveraddress");//地址
        infoAdapter.bindField(R.id.deliveryTarget, "receivername");//收货人
        infoAdapter.bindField(R.id.telNo, "receiverphone");//电话
        infoAdapter.setCallback(new OrderDetailAdapter(this, activity));

        // The request goes out only after the header binder is fully set up.
        requestOrderDetail();
    }

    /**
     * 获取订单详情
     */
    private void requestOrderDetail() {
        // After the callback come the user id and then the order code, in that order.
        HttpUtil.requestAction("getorderdetail", new RequestParams(), new OrderDetailCallback(this, activity), AppPrefs.getUid(activity), orderCode);
    }

    public static BaseFragment newInstance(String code) {
        FragmentOrderDetail fragment = new FragmentOrderDetail();
        Bundle args = new Bundle();
        args.putString("code", code);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View findViewWithId(int resId) {
        // When rootView is null this returns null instead of throwing, so callers must handle a
        // missing view.
        return rootView == null ? null : rootView.findViewById(resId);
    }

    @Override
    protected int getTitleResId() {
        return R.string.nav_order_detail;
    }

    @Override
    public boolean handleLeftButton(View leftButton) {
        return false;
    }

    @Override
    public boolean handleRightButton(View rightButton) {
        // Cancelling sends the user id and order code; the callback gets the right button, also
        // added through addViews, with loading turned on, and returning true marks the click as
        // handled.
        HttpUtil.requestAction("cancelOrder", new RequestParams(), new OrderSubmitCallback(this, activity, rightButton)
                .addViews(rightButton).setLoadingEnabled(true), AppPrefs.getUid(activity), orderCode);

        return true;
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        // Both are needed: order is only set once the detail has arrived, and activity can be null
        // when no host is attached.
        if (order == null || activity == null) {
            return;
        }

        // matches() must match the whole status, so "CREATED", "PENDING_APPROVAL" or "REJECTED"
        // enable the cancel text, while for example "APPROVED" or "CREATED_X" disable it.
        if (order.getStatus().matches("CREATED|PENDING_APPROVAL|REJECTED")) {
            //订单可以取消
            activity.getRightText().setEnabled(true);
        } else {
            activity.getRightText().setEnabled(false);
        }
    }
}
