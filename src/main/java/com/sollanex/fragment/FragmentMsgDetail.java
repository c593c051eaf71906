/*
 * Shows one notification fetched with "getmsgdetail" for the "code" argument set by newInstance.
 * onViewReady sends the request. showMessage takes a response map and fills the title, HTML
 * content and formatted date from its nested "notificationCenterData" map.
 */
package com.sollanex.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.sollanex.b2b.R;
import com.sollanex.util.AppUtils;
import com.velnevel.mbase.http.HttpUtil;
import com.velnevel.mbase.http.RequestParams;
import com.velnevel.mbase.http.Utils;

import java.util.Map;

public class FragmentMsgDetail extends BaseFragment {

	private TextView titleView;
	private TextView contentView;
	private TextView dateView;

	@Override
	protected int getLayoutId() {
		return R.layout.f_msg_detail;
	}

	@Override
	protected void setupView(View view, Bundle savedInstanceState) {
		titleView = (TextView) view.findViewById(R.id.msg_title);
		contentView = (TextView) view.findViewById(R.id.text);
		dateView = (TextView) view.findViewById(R.id.date);
	}

	@Override
	protected void onViewReady() {
		RequestParams params = new RequestParams();
		params.putValue("code", getArguments().getString("code"));
		HttpUtil.request("getmsgdetail", params, new MsgDetailCallback(this,activity));
	}

	/**
	 * The map must hold a "notificationCenterData" map; content goes through Html.fromHtml, so
	 * markup such as <b> shows as styling rather than as text.
	 */
	void showMessage(Map<String, Object> map) {
		Map msgMap = (Map) map.get("notificationCenterData");
		String content = Utils.toStringOrEmpty(msgMap.get("content"));
		String title = Utils.toStringOrEmpty(msgMap.get("title"));
		// The raw date string is passed to AppUtils.formatDateTime before display.
		String dateStr = AppUtils.formatDateTime(Utils.toStringOrEmpty(msgMap.get("date")));

		titleView.setText(title);
		contentView.setText(Html.fromHtml(content));
		dateView.setText(dateStr);
	}

	@Override
	protected int getTitleResId() {
		return R.string.title_activity_msg_detail;
	}

	public static BaseFragment newInstance(String msgNo) {
		FragmentMsgDetail fragment = new FragmentMsgDetail();
		Bundle args = new Bundle();
		args.putString("code", msgNo);
		fragment.setArguments(args);
		return fragment;
	}
}
