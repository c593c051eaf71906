/*
 * Lists payment transactions in a pull-to-refresh list and, in a separate request, fetches the
 * outstanding debt through "getdebt". onViewReady loads page 0 of "getpayment" items under the
 * "paymentTransactionDatas" key and hands the balance callback this fragment, whose totalText it
 * can reach. While the view exists the fragment is registered with EventBus, and each
 * CmbReturnEvent runs onViewReady again, so both the list and the balance are requested anew.
 */
package com.sollanex.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.sollanex.b2b.R;
import com.sollanex.util.CmbReturnEvent;
import com.velnevel.mbase.adapter.ViewBinder;
import com.velnevel.mbase.http.HttpUtil;
import com.velnevel.mbase.widget.pulltorefresh.PullToRefreshLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class FragmentPay extends ListFragment {

    TextView totalText;

    @Override
    protected AbsListView createListView(View rootView) {
        return findListView(rootView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pay;
    }

    @Override
    protected void setupView(View rootView, Bundle savedState) {
        super.setupView(rootView, savedState);
        totalText = (TextView) rootView.findViewById(R.id.totalText);

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onViewReady() {
        // Starting from page 0 makes each call, including one triggered by CmbReturnEvent, begin
        // at the first page.
        pageNo = 0;
        loadData("getpayment", "paymentTransactionDatas");

        // The balance request is independent of the list load and uses the library's default
        // parameters.
        HttpUtil.requestWithDefaultParams("getdebt", new PayBalanceCallback(this, activity));
    }

    @Override
    protected ViewBinder createAdapter() {
        ViewBinder adapter = new ViewBinder(activity, R.layout.item_order_goods);
        adapter.bindField(R.id.paymentDateText, "paymentDate");
        adapter.bindField(R.id.paymentCodeText, "code");
        adapter.bindField(R.id.amountInput, "paymentAmount");

        return adapter;
    }

    protected ListView findListView(View rootView) {
        return (ListView) rootView.findViewById(R.id.listView);
    }

    @Override
    protected PullToRefreshLayout findRefreshLayout(View rootView) {
        return (PullToRefreshLayout) rootView.findViewById(R.id.payRefreshLayout);
    }

    public static BaseFragment newInstance() {
        return new FragmentPay();
    }

    @Override
    protected View findEmptyView(View rootView) {
        return rootView.findViewById(R.id.emptyView);
    }

    @Override
    protected int getTitleResId() {
        return R.string.nav_pay;
    }

    @Subscribe
    public void onEventMainThread(CmbReturnEvent event) {
        // onViewReady doubles as the reload path, so one event repeats both the list load and the
        // debt request.
        onViewReady();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // This unregister is paired with the register in setupView.
        EventBus.getDefault().unregister(this);
    }
}
