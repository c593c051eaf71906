/*
 * Shows one month's procurement plan. The header totals and the progress ring come from the row
 * map passed in the "data" argument, and the monthly items are loaded with "getplandetail" under
 * the "monthlyProcuremenPlanDatas" key. onViewReady reads planYm from the map's "date" value
 * before it calls loadData, and fillParams adds planYm to each request, so the list is limited to
 * that month.
 */
package com.sollanex.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.sollanex.b2b.R;
import com.sollanex.util.MapParcelable;
import com.velnevel.mbase.adapter.ViewBinder;
import com.velnevel.mbase.http.RequestParams;
import com.velnevel.mbase.http.Utils;
import com.velnevel.mbase.widget.DonutProgress;

import java.math.BigDecimal;

public class FragmentPlanDetail extends ListFragment {

    private TextView scheduledText;
    private TextView actualText;

    private DonutProgress progressView;

    private String planCode;
    private String planYm;

    @Override
    protected AbsListView createListView(View rootView) {
        return findListView(rootView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_plan_detail;
    }

    @Override
    protected void setupView(View rootView, Bundle savedState) {
        super.setupView(rootView, savedState);

        planCode = getArguments().getString("code");

        scheduledText = (TextView) rootView.findViewById(R.id.scheduledText);
        actualText = (TextView) rootView.findViewById(R.id.actualText);
        progressView = (DonutProgress) rootView.findViewById(R.id.donutProgress);
    }

    @Override
    protected void onViewReady() {
        // The map comes from the Parcelable that newInstance stores under "data"; without it, data
        // is null and the next line fails.
        final MapParcelable data = getArguments().getParcelable("data");
        // This must come before loadData, because fillParams reads planYm when the request is
        // built.
        planYm = Utils.toStringOrEmpty(data.get("date"));

        scheduledText.setText(Utils.toStringOrEmpty(data.get("scheduledPurchasing")));
        actualText.setText(Utils.toStringOrEmpty(data.get("actualPurchasing")));

        loadData("getplandetail", "monthlyProcuremenPlanDatas");

        // A missing "percent" falls back to "0", giving 0; "75.6" becomes 75 because intValue
        // drops the fraction; a value that is not numeric makes BigDecimal throw.
        int percent = new BigDecimal(Utils.toStringOrDefault(
                data.get("percent"), "0")).intValue();

        progressView.setProgress(percent);
    }

    @Override
    protected void fillParams(RequestParams params) {
        super.fillParams(params);
        // planYm is the only parameter this class adds to what ListFragment sends.
        params.putValue("planYm", planYm);
    }

    @Override
    protected ViewBinder createAdapter() {
        ViewBinder adapter = new ViewBinder(activity, R.layout.item_plan_detail);
        adapter.bindField(R.id.unitText, "");
        adapter.bindField(R.id.itemScheduledText, "scheduledPurchasing");
        adapter.bindField(R.id.itemActualText, "actualPurchasing");
        adapter.bindField(R.id.planDetailStatusText, "");
        adapter.bindField(R.id.planDateText, "createTime");
        adapter.bindField(R.id.addDateText, "date");
        adapter.setCallback(new PlanDetailAdapter(this, activity));
        return adapter;
    }

    protected ListView findListView(View rootView) {
        return (ListView) rootView.findViewById(R.id.listView);
    }

    public static BaseFragment newInstance(MapParcelable data) {
        FragmentPlanDetail planDetail = new FragmentPlanDetail();
        Bundle args = new Bundle();
        args.putParcelable("data", data);
        planDetail.setArguments(args);
        return planDetail;
    }

    @Override
    protected int getTitleResId() {
        return R.string.nav_plan;
    }
}
