/*
 * Home screen for a sales manager that shows the stored short name and phone number. A tap on
 * either report button posts an EventBus TagHolder event whose map holds the tapped view's id
 * under "id". Whichever subscriber receives the event decides what to open.
 */
package com.sollanex.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sollanex.b2b.R;
import com.sollanex.util.TagHolder;
import com.velnevel.mbase.http.AppPrefs;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class FragmentSaleManager extends BaseFragment implements View.OnClickListener {

	private TextView titleText;
	private TextView subtitleText;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_sale_manager;
	}

	@Override
	protected void setupView(View rootView, Bundle savedInstanceState) {
		titleText = (TextView) rootView.findViewById(R.id.text_title);
		subtitleText = (TextView) rootView.findViewById(R.id.text_subtitle);

		String name = AppPrefs.getShortname(activity);
		titleText.setText(name);
		String mobile = AppPrefs.getPhoneNumber(activity);
		subtitleText.setText(mobile);

		rootView.findViewById(R.id.btn_actualcomm_report).setOnClickListener(this);
		rootView.findViewById(R.id.btn_achievement_report).setOnClickListener(this);
	}

	public static BaseFragment newInstance() {
		return new FragmentSaleManager();
	}

	@Override
	protected int getTitleResId() {
		return R.string.title_sale_manager_home;
	}

	@Override
	public void onClick(View v) {
		// The view id is the only data posted. A subscriber tells the two report buttons apart by
		// comparing it with their resource ids.
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("id", v.getId());

		EventBus.getDefault().post(new TagHolder(data));
	}
}
