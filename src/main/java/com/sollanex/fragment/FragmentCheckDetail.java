/*
 * Shows the statement lines of one bill month. newInstance puts the month into the arguments under
 * "billYM". onViewReady reads it back and loads "getcheckdetail" with rows under
 * "customerStatementDetailDatas", and fillParams sends the month as "dateYm" on each request.
 * Tapping a row posts it in an ItemHolder only when the row has a delivery number.
 */
package com.sollanex.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.sollanex.b2b.R;
import com.sollanex.util.ItemHolder;
import com.velnevel.mbase.adapter.ViewBinder;
import com.velnevel.mbase.http.RequestParams;
import com.velnevel.mbase.http.Utils;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * 对账详情列表
 */
public class FragmentCheckDetail extends ListFragment {

    /**
     * Set from the arguments in onViewReady; null until then.
     */
    private String billYM;

    @Override
    protected void onItemChildClick(Object item, int position, View view) {
        // Casts the row to Map and forwards it to the overload that checks deliveryNo.
        this.onItemChildClick((Map)item,position,view);
    }

    @Override
    protected AbsListView createListView(View rootView){
        return findListView(rootView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.f_check_detail;
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        // Read before loadData because fillParams sends this value. A fragment built without
        // newInstance has no arguments, and getArguments() then returns null here.
        billYM = getArguments().getString("billYM");
        loadData("getcheckdetail", "customerStatementDetailDatas");
    }

    @Override
    protected void fillParams(RequestParams params) {
        super.fillParams(params);
        params.put("dateYm",billYM);
    }

    @Override
    protected ViewBinder createAdapter() {
        ViewBinder adapter = new ViewBinder(activity, R.layout.item_checkdetail);
        adapter.bindField(R.id.bill_delivery_amount, "deliveryAmt");
        adapter.bindField(R.id.order_item, "deliveryNo");
        adapter.bindField(R.id.order_date,"fmtBillDate");
        adapter.bindField(R.id.order_credit,"vchrNo");
        adapter.bindField(R.id.order_arrived, "balance");
        adapter.bindField(R.id.order_promotion, "discount");
        adapter.bindField(R.id.bill_confirm_amount, "confirmAmt");
        return adapter;
    }

    protected ListView findListView(View rootView) {
        return (ListView) rootView.findViewById(R.id.listview);
    }
    protected void onItemChildClick(Map dataItem, int position, View view) {
        // 只有带送货单号的记录才可查看详情
        if (!Utils.isEmpty(Utils.getMapString(dataItem, "deliveryNo"))) {
            EventBus.getDefault().post(new ItemHolder(dataItem));
        }
    }

    public static BaseFragment newInstance(String billYm){
        BaseFragment fragmentCheckDetail = new FragmentCheckDetail();
        Bundle bundle = new Bundle();
        // This key must match the one read in onViewReady.
        bundle.putString("billYM",billYm);
        fragmentCheckDetail.setArguments(bundle);
        return fragmentCheckDetail;
    }

    @Override
    protected int getTitleResId() {
        return R.string.page_checkDetailList;
    }

}
