/*
 * Lists monthly account statements and lets the user narrow them to a year-month range. Once the
 * view is ready it loads "searchbill" with rows under "customerStatementDatas", and fillParams
 * adds startYm and endYm to every request. The total view opens a dialog, built on first use, that
 * holds two WheelDateYMPicker wheels. validateRange compares minDate with maxDate and enables the
 * dialog's OK button only when the end is not before the start, and reload fetches the first page
 * again. Tapping a row posts its map in an ExtrasHolder.
 */
package com.sollanex.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sollanex.b2b.R;
import com.sollanex.util.AppUtils;
import com.sollanex.util.ExtrasHolder;
import com.velnevel.mbase.adapter.ViewBinder;
import com.velnevel.mbase.http.RequestParams;
import com.velnevel.mbase.http.Utils;
import com.velnevel.mbase.widget.WheelDateYMPicker;
import com.velnevel.mbase.widget.pulltorefresh.PullToRefreshLayout;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.Map;

/**
 * 对账单列表
 */
public class FragmentCheckAccount extends ListFragment {
    private AlertDialog dateDialog;
    private LinearLayout pickerView;
    TextView totalView;
    private WheelDateYMPicker startPicker;
    private WheelDateYMPicker endPicker;
    /**
     * minDate and maxDate are the range that validateRange checks; startYm and endYm are the
     * values requests send, and they start empty, so the first load sends empty values.
     */
    String minDate="";
    String maxDate="";
    String startYm="";
    String endYm="";

    @Override
    protected void onItemChildClick(Object item, int position, View view) {
        this.onItemChildClick((Map)item,position,view);
    }

    @Override
    protected AbsListView createListView(View rootView){
        return findListView(rootView);
    }

    @Override
    protected int getLayoutId(){
        return R.layout.f_check_account;
    }
    @Override
    protected void setupView(View rootView, Bundle savedInstanceState) {
        super.setupView(rootView, savedInstanceState);
        totalView= (TextView) rootView.findViewById(R.id.checkAccount_total);
        totalView.setOnClickListener(new CheckAccountClickListener(this));
        initPickers();
        // Both ends start at the current year-month, so an unchanged range passes validateRange.
        maxDate= AppUtils.currentYearMonth();
        minDate = maxDate;
    }

    private void initPickers() {
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated once without a parent and reused as the dialog's view, so the wheels keep their
        // positions between openings.
        pickerView = (LinearLayout) inflater.inflate(R.layout.layout_yearmonth_picker, null);
        startPicker = (WheelDateYMPicker) pickerView.findViewById(R.id.pickerStart);
        startPicker.setTextColor(getResources().getColor(R.color.color_53bc88));
        endPicker = (WheelDateYMPicker) pickerView.findViewById(R.id.pickerEnd);
        endPicker.setTextColor(getResources().getColor(R.color.color_53bc88));

        startPicker.setOnWheelChangeListener(new CheckAccountAmountWheelListener(this));
        endPicker.setOnWheelChangeListener(new CheckAccountCurrencyWheelListener(this));

    }

    final void validateRange(){
        // The dialog must already be shown: AlertDialog creates its buttons on show, and getButton
        // returns null before that.
        Button positive= dateDialog.getButton(Dialog.BUTTON_POSITIVE);
        // Both values are parsed as numbers, so each must be a plain digit string. Equal ends
        // pass; an end below the start disables OK and shows a toast.
        BigDecimal end=new BigDecimal(maxDate);
        BigDecimal start=new BigDecimal(minDate);
        if(end.compareTo(start) <0 ){
            positive.setEnabled(false);
            Utils.showToast(getString(R.string.checkaccount_invalid_range));
        }else{
            positive.setEnabled(true);
        }
    }

    final void showDateDialog(){
        // Built on first use and reused afterwards.
        if (dateDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setPositiveButton("确定", new CheckAccountConfirmListener(this));
            builder.setNegativeButton("取消", new CheckAccountDismissListener(this));

            dateDialog = builder.create();
            dateDialog.setView(pickerView);
        }
        dateDialog.show();
    }

    @Override
    protected void onViewReady() {
        // The initial load uses the empty startYm and endYm.
        loadData("searchbill","customerStatementDatas");
    }

    final void reload(){
        // Goes back to the first page so the results for the new range replace the list.
        pageNo=0;
        loadData("searchbill", "customerStatementDatas");
    }

    @Override
    protected void fillParams(RequestParams params) {
        super.fillParams(params);
        params.putValue("startYm",startYm);
        params.putValue("endYm",endYm);
    }

    @Override
    protected ViewBinder createAdapter() {
        ViewBinder adapter = new ViewBinder(activity, R.layout.item_checkaccount);
        adapter.bindField(R.id.bill_month,"billYM");
        adapter.bindField(R.id.bill_delivery_amount,"currentDeliveryAmount");
        adapter.bindField(R.id.bill_confirm_amount,"currentCostConfirm");
        adapter.bindField(R.id.bill_surplus_price,"currentCostProcess");
        adapter.bindField(R.id.bill_payment_price,"currentPaymentAmount");
        adapter.bindField(R.id.bill_now_leave,"currentBalance");
        adapter.bindField(R.id.bill_total_price_layout,"");

        adapter.setCallback(new CheckAccountAdapter(this, activity));
        return adapter;
    }

    protected ListView findListView(View rootView) {
        return (ListView) rootView.findViewById(R.id.listview);
    }
    @Override
    protected PullToRefreshLayout findRefreshLayout(View rootView) {
        return (PullToRefreshLayout) rootView.findViewById(R.id.refreshView);
    }
    protected void onItemChildClick(Map dataItem, int position, View view) {
        // Posts every tapped row without checking its contents, unlike the detail list.
        EventBus.getDefault().post(new ExtrasHolder(dataItem));
    }

    public static BaseFragment newInstance(){
        return new FragmentCheckAccount();
    }

    @Override
    protected View findEmptyView(View rootView) {
        return rootView.findViewById(R.id.textview);
    }

    @Override
    protected int getTitleResId() {
        return R.string.page_checkAccountList;
    }

}
