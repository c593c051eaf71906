/*
 * Lists annual procurement plans and filters them by a start and end year-month chosen on two
 * wheels in one dialog. Wheel changes and the dialog buttons go to listener classes that are given
 * this fragment; they can reach the picked fields, updateOkButton and refreshPlans. fillParams
 * sends only startYm and endYm with each "queryplan" load, so the picked months affect a request
 * only once they are copied into those fields. Tapping a row posts a ViewDataHolder with the row
 * map.
 */
package com.sollanex.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.sollanex.util.ViewDataHolder;
import com.velnevel.mbase.adapter.ViewBinder;
import com.velnevel.mbase.http.RequestParams;
import com.velnevel.mbase.http.Utils;
import com.velnevel.mbase.widget.WheelDateYMPicker;
import com.velnevel.mbase.widget.pulltorefresh.PullToRefreshLayout;
import com.velnevel.mbase.widget.pulltorefresh.pullableview.PullableListView;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.Map;

public class FragmentPlan extends ListFragment {

    TextView monthText;

    private AlertDialog dialog;
    private WheelDateYMPicker startPicker;
    private WheelDateYMPicker endPicker;
    private LinearLayout pickerLayout;

    //选中的起始日期
    String pickedStartYm = "";
    //选中的结束日期，起初为系统当前日期
    String pickedEndYm = "";
    //起始日期和结束日期
    String startYm = "";
    /**
     * No code in this class assigns startYm or endYm, so the first load sends both as empty
     * strings.
     */
    String endYm = "";

    @Override
    protected void onItemChildClick(Object item, int position, View view) {
        postPlanClick((Map) item, position, view);
    }

    @Override
    protected AbsListView createListView(View rootView) {
        return findListView(rootView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_plan;
    }

    @Override
    protected void setupView(View rootView, Bundle savedState) {
        super.setupView(rootView, savedState);
        // The only month view is startMonthText; tapping it goes to PlanButtonClickListener.
        monthText = (TextView) rootView.findViewById(R.id.startMonthText);

        monthText.setOnClickListener(new PlanButtonClickListener(this));

        initPickers();

        // Both picked months start at the current month, so the first comparison in updateOkButton
        // passes.
        pickedEndYm = AppUtils.currentYearMonth();
        pickedStartYm = pickedEndYm;

        // Only a PullableListView is limited to pull-down mode; any other list type keeps its
        // default behaviour.
        if (listView != null && listView instanceof PullableListView) {
            ((PullableListView) listView).setPullMode(PullableListView.MODE_PULL_DOWN);
        }
    }

    private void initPickers() {
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated with a null parent, the layout holding both wheels stays detached until the
        // dialog takes it as its view.
        pickerLayout = (LinearLayout) inflater.inflate(R.layout.dialog_date_range, null);

        startPicker = (WheelDateYMPicker) pickerLayout.findViewById(R.id.startPicker);
        startPicker.setTextColor(getResources().getColor(R.color.primary));
        endPicker = (WheelDateYMPicker) pickerLayout.findViewById(R.id.endPicker);
        endPicker.setTextColor(getResources().getColor(R.color.primary));

        startPicker.setOnWheelChangeListener(new PlanStartPickListener(this));
        endPicker.setOnWheelChangeListener(new PlanEndPickListener(this));
    }

    final void updateOkButton() {
        // dialog must already exist, built by showDialog; if this runs before that, dialog is null
        // and the call fails.
        Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // The year-months are compared as numbers. For digit-only values such as end 201605 and
        // start 201607, 201605 < 201607, so OK is disabled and a toast is shown. Both must parse
        // as numbers; an empty string throws.
        if (new BigDecimal(pickedEndYm).compareTo(new BigDecimal(pickedStartYm)) < 0) {
            ok.setEnabled(false);
            Utils.showToast(getString(R.string.text_date_error));
        } else {
            ok.setEnabled(true);
        }
    }

    final void showDialog() {
        // The dialog is built once per view and reused, so the wheels keep their positions between
        // openings.
        if (dialog == null) {
            AlertDialog.Builder adb = new AlertDialog.Builder(activity);
            adb.setPositiveButton("确定", new PlanConfirmDialogListener(this));
            adb.setNegativeButton("取消", new DismissDialogListener(this));

            dialog = adb.create();
            dialog.setView(pickerLayout);
        }
        dialog.show();
    }

    @Override
    protected void onViewReady() {
        // The first load leaves pageNo unchanged, whereas refreshPlans resets it to 0.
        loadData("queryplan", "annualProcurementPlanDatas");
    }

    final void refreshPlans() {
        // Resetting pageNo to 0 restarts the list at the first page with the current startYm and
        // endYm.
        pageNo = 0;
        loadData("queryplan", "annualProcurementPlanDatas");
    }

    @Override
    protected void fillParams(RequestParams params) {
        super.fillParams(params);

        params.putValue("startYm", startYm);
        params.putValue("endYm", endYm);
    }

    @Override
    protected ViewBinder createAdapter() {
        ViewBinder adapter = new ViewBinder(activity, R.layout.item_plan);
        adapter.bindField(R.id.planDateText, "date");
        adapter.bindField(R.id.actualText, "actualPurchasing");
        adapter.bindField(R.id.scheduledText, "scheduledPurchasing");
        adapter.bindField(R.id.planStatusText, "");
        // PlanAdapter receives this fragment and the activity along with the row bindings.
        adapter.setCallback(new PlanAdapter(this, activity));

        return adapter;
    }

    protected ListView findListView(View rootView) {
        return (ListView) rootView.findViewById(R.id.listView);
    }

    @Override
    protected PullToRefreshLayout findRefreshLayout(View rootView) {
        return (PullToRefreshLayout) rootView.findViewById(R.id.planRefreshLayout);
    }

    protected void postPlanClick(Map planItem, int position, View view) {
        // The row map is posted wrapped in a ViewDataHolder, leaving the reaction to whichever
        // subscriber receives it.
        EventBus.getDefault().post(new ViewDataHolder(planItem));
    }

    public static BaseFragment newInstance() {
        return new FragmentPlan();
    }

    @Override
    protected View findEmptyView(View rootView) {
        return rootView.findViewById(R.id.emptyView);
    }

    @Override
    protected int getTitleResId() {
        return R.string.nav_plan;
    }
}
