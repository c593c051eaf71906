/*
 * Lists notifications from "getmsgs", taken from rows under "notificationCenterDatas", in a
 * pull-to-refresh swipe list, and updates each message's status on the server. Tapping a row marks
 * it read when needed and posts it as a MessageHolder. deleteMessage sends a DELETE status for one
 * row and hands its position to MsgDeleteCallback.
 */
package com.sollanex.fragment;

import android.view.View;
import android.widget.AbsListView;

import com.sollanex.b2b.R;
import com.sollanex.util.MessageHolder;
import com.velnevel.mbase.adapter.ViewBinder;
import com.velnevel.mbase.http.HttpUtil;
import com.velnevel.mbase.http.RequestParams;
import com.velnevel.mbase.http.Utils;
import com.velnevel.mbase.widget.PullableSwipeListView;
import com.velnevel.mbase.widget.pulltorefresh.PullToRefreshLayout;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class FragmentMsg extends ListFragment<Map, AbsListView> {

	@Override
	protected void onItemClick(Map item, int position) {
		openMessage(item, position);
	}

	@Override
	protected AbsListView createListView(View rootView) {
		return findListView(rootView);
	}

	@Override
	protected PullToRefreshLayout findRefreshLayout(View rootView) {
		return (PullToRefreshLayout) rootView
				.findViewById(R.id.refresh_view);
	}

	protected PullableSwipeListView findListView(View rootView) {
		return (PullableSwipeListView) rootView.findViewById(R.id.list);
	}

	@Override
	protected View findEmptyView(View rootView) {
		return rootView.findViewById(R.id.empty);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.f_msg;
	}

	@Override
	protected void onViewReady() {
		super.onViewReady();
		loadData("getmsgs", "notificationCenterDatas");
	}

	@Override
	protected ViewBinder createAdapter() {
		ViewBinder adapter = new ViewBinder(activity, R.layout.p_msg);
		adapter.bindField(R.id.item_message_title, "title");
		// The delete and time views are bound with empty keys, and MsgAdapter is set as the
		// binder's callback.
		adapter.bindField(R.id.item_message_delete, "");
		adapter.bindField(R.id.item_message_time, "");
		adapter.setCallback(new MsgAdapter(this, activity));
		return adapter;
	}

	void deleteMessage(int position) {
		// position indexes items directly, and the same index goes to MsgDeleteCallback with the
		// request.
		Map msg = items.get(position);
		RequestParams params = new RequestParams();
		params.putValue("code", Utils.toStringOrEmpty(msg.get("pk")));
		params.putValue("status", "DELETE");
		HttpUtil.request("updatemsg", params, new MsgDeleteCallback(this,activity, position));
	}

	protected void openMessage(Map msg, int position) {
		// Any status other than "READ", including a missing one, triggers the READ update; the
		// MessageHolder is posted at once without waiting for that response.
		if (!"READ".equals(msg.get("status"))) {
			RequestParams params = new RequestParams();
			params.putValue("code", msg.get("pk"));
			params.putValue("status", "READ");
			HttpUtil.request("updatemsg", params, new MsgReadCallback(this,activity, position));
		}
		EventBus.getDefault().post(new MessageHolder(msg));
	}

	@Override
	protected int getTitleResId() {
		return R.string.title_activity_msg;
	}

	public static BaseFragment newInstance() {
		return new FragmentMsg();
	}
}
