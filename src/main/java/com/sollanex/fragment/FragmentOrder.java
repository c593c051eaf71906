/*
 * Shows the user's orders as a paged, pull-to-refresh list, filtered by an order code typed into a
 * text field and a year-month picked on a wheel in a dialog. setupView wires the date text and the
 * code field to separate listener classes, builds the picker and registers with EventBus.
 * onViewReady schedules the first search. refreshOrders loads the "searchorder" action from page
 * 0, and fillParams reads both filters from the views at request time. Tapping a row posts a
 * NoticeHolder event instead of navigating here, and onDestroyView closes the keyboard,
 * unregisters and drops the dialog.
 */
package com.sollanex.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sollanex.b2b.R;
import com.sollanex.util.EmptyOption;
import com.sollanex.util.NoticeHolder;
import com.velnevel.mbase.adapter.ViewBinder;
import com.velnevel.mbase.http.AppPrefs;
import com.velnevel.mbase.http.RequestParams;
import com.velnevel.mbase.http.Utils;
import com.velnevel.mbase.widget.WheelDateYMPicker;
import com.velnevel.mbase.widget.pulltorefresh.PullToRefreshLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.Map;

public class FragmentOrder extends ListFragment {

    private EditText orderCodeInput;
    TextView dateText;
    private AlertDialog dateDialog;
    private WheelDateYMPicker datePicker;

    String keyword = "";

    @Override
    protected void onItemChildClick(Object item, int position, View view) {
        // Child clicks inside a row are treated as order clicks; the cast expects each list item
        // to be a Map of the row's fields.
        postOrderClick((Map) item, position, view);
    }

    @Override
    protected AbsListView createListView(View rootView) {
        return findListView(rootView);
    }

    @Override
    protected Object[] getExtraArgs() {
        // The only extra request argument is the stored user id from getUserArgs, so each search
        // is tied to that user.
        return getUserArgs();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    protected void setupView(View rootView, Bundle savedState) {
        super.setupView(rootView, savedState);
        orderCodeInput = (EditText) rootView.findViewById(R.id.saporderno);
        dateText = (TextView) rootView.findViewById(R.id.dateText);

        // Click and editor-action handling live in listener classes that are given this fragment;
        // they can reach the package-private showDateDialog and refreshOrders.
        dateText.setOnClickListener(new OrderClickListener(this));
        orderCodeInput.setOnEditorActionListener(new OrderEditorActionListener(this));

        // The picker must exist before showDateDialog, because the dialog takes it as its view
        // when first built.
        initDatePicker();

        // This registration is paired with the unregister in onDestroyView; while registered, each
        // EmptyOption event reloads the list from page 0.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEventMainThread(EmptyOption event) {
        refreshOrders();
    }

    /**
     * 初始化日期选择组件
     */
    private void initDatePicker() {
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated with a null parent, the picker stays detached until the dialog adopts it as its
        // content view.
        datePicker = (WheelDateYMPicker) inflater.inflate(R.layout.widget_date_picker, null);
        datePicker.setTextColor(getResources().getColor(R.color.primary));
        datePicker.setOnWheelChangeListener(new OrderWheelListener(this));
    }

    /**
     * 显示选择日期的对话框
     */
    final void showDateDialog() {
        // The dialog is built once per view and then reused, so later taps show the same picker at
        // its last position.
        if (dateDialog == null) {
            AlertDialog.Builder adb = new AlertDialog.Builder(activity);
            adb.setPositiveButton("确定", new OrderDialogOkListener(this));
            adb.setNegativeButton("取消", new OrderDialogDismissListener(this));
            dateDialog = adb.create();
            dateDialog.setView(datePicker);
        }
        dateDialog.show();
    }

    @Override
    protected void onViewReady() {
        // The first search is not run at once: a Handler on the current thread's looper posts it
        // to run 200 ms later.
        new Handler().postDelayed(new OrderSearchRunnable(this), 200L);
    }

    /**
     * 参数都是用户名
     *
     * @return 参数列表
     */
    protected String[] getUserArgs() {
        return new String[]{AppPrefs.getUid(activity)};
    }

    /**
     * 刷新订单列表
     */
    final void refreshOrders() {
        // Resetting pageNo to 0 makes this a fresh first-page search, and fillParams then sends
        // currentPage 0 with the current filters.
        pageNo = 0;
        loadData("searchorder", "orders");
        //关闭软键盘
        Utils.setSoftInputVisible(orderCodeInput, false);
    }

    @Override
    protected void fillParams(RequestParams params) {
        super.fillParams(params);
        // Both filters are sent with each request exactly as the views show them, so a code that
        // was edited but not submitted still applies when more pages load.
        params.putValue("orderCode", Utils.toStringOrEmpty(orderCodeInput.getText()));
        params.putValue("date", Utils.toStringOrEmpty(dateText.getText()));
        params.putValue("currentPage", pageNo);
    }

    @Override
    protected ViewBinder createAdapter() {
        ViewBinder adapter = new ViewBinder(activity, R.layout.item_order);
        adapter.bindField(R.id.dateText, "");
        adapter.bindField(R.id.codeText, "code");
        adapter.bindField(R.id.orderTotalText, "");
        adapter.bindField(R.id.statusText, "statusInChinese");
        adapter.setCallback(new OrderAdapter(this, activity));

        return adapter;
    }

    protected ListView findListView(View rootView) {
        return (ListView) rootView.findViewById(R.id.listView);
    }

    @Override
    protected PullToRefreshLayout findRefreshLayout(View rootView) {
        return (PullToRefreshLayout) rootView.findViewById(R.id.refreshLayout);
    }

    protected void postOrderClick(Map orderItem, int position, View view) {
        // The click is not handled here: a NoticeHolder wrapping the row map is posted to the
        // default bus for whichever subscriber acts on it.
        EventBus.getDefault().post(new NoticeHolder(orderItem));
    }

    public static BaseFragment newInstance() {
        return new FragmentOrder();
    }

    @Override
    protected View findEmptyView(View rootView) {
        return rootView.findViewById(R.id.emptyView);
    }

    @Override
    protected int getTitleResId() {
        return R.string.nav_order;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //隐藏之后关闭软键盘
        Utils.setSoftInputVisible(orderCodeInput, false);
    }

    @Override
    public void onDestroyView() {
        Utils.setSoftInputVisible(orderCodeInput, false);
        // Unregistering before super.onDestroyView means no EmptyOption event can start a reload
        // once this view is being torn down.
        EventBus.getDefault().unregister(this);
        // The dialog holds this view's picker; the next view's picker gets a dialog of its own.
        dateDialog = null;
        super.onDestroyView();
    }

}
