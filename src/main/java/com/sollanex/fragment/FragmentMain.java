/*
 * Hosts four tabs in a ViewPager with swiping turned off, and shows an unread-message badge on the
 * messagetext view. The badge is created in setupView and dropped in onDestroyView, where the
 * EventBus registration also ends. TextHolder events update its count in between.
 */
package com.sollanex.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.sollanex.b2b.R;
import com.sollanex.util.TextHolder;
import com.velnevel.mbase.http.AppPrefs;
import com.velnevel.mbase.http.Utils;
import com.velnevel.mbase.widget.BadgeView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class FragmentMain extends NavFragment {
	private BadgeView badge;
	private TextView badgeTargetView;

	@Override
	protected int getTabGroupId() {
		return R.id.navigation_radio_group;
	}

	@Override
	protected void setupView(View view, Bundle bundle) {
		super.setupView(view, bundle);
		viewPager.setDisableScroll(true);
		badgeTargetView = (TextView) view.findViewById(R.id.messagetext);
		setupBadge();
		EventBus.getDefault().register(this);
	}

	private void setupBadge() {
		// Right and top gravity with a right margin of 20 place the badge at the top right of
		// badgeTargetView.
		if (badge == null) {
			badge = new BadgeView(activity);
			badge.setTargetView(badgeTargetView);
			badge.setBadgeGravity(Gravity.RIGHT | Gravity.TOP);
			badge.setBadgeMargin(0, 0, 20, 0);
		}
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		// The badge sits on this view; setupView puts a new one on the next view.
		badge = null;
		super.onDestroyView();
	}

	// 更新消息通知未读条数显示
	@Subscribe
	public void onEventMainThread(TextHolder texts) {
		// Events that arrive when no badge exists are ignored. If the text does not parse as an
		// int, the trace is printed and the count becomes 0; a text of "5" shows 5.
		if (this.badge != null) {
			try {
				String countText = Utils.toStringOrDefault(texts.getText(), "0");
				badge.setBadgeCount(Integer.parseInt(countText));
			} catch (Exception e) {
				e.printStackTrace();
				badge.setBadgeCount(0);
			}
		}
	}

	// fragment界面
	@Override
	protected List<BaseFragment> createFragments() {
		// Built once and cached in fragments. A non-empty stored username puts FragmentSaleManager
		// in the fourth slot, otherwise FragmentPersonal, and the choice stays while the list is
		// kept.
		if (fragments == null) {
			fragments = new ArrayList<BaseFragment>();
			fragments.add(FragmentHome.newInstance());
			fragments.add(FragmentCategory.newInstance());
			fragments.add(FragmentCart.newInstance());
			boolean isSaleMgr = AppPrefs.getUsername(activity).length() > 0;
			if (isSaleMgr) {
				fragments.add(FragmentSaleManager.newInstance());
			} else {
				fragments.add(FragmentPersonal.newInstance());
			}
		}
		return fragments;
	}

	@Override
	protected int getViewPagerId() {
		return R.id.viewpager;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.f_main;
	}

	public static FragmentMain newInstance() {
		return new FragmentMain();
	}

	@Override
	protected int getTitleResId() {
		return R.string.title_activity_home;
	}

	@Override
	public boolean isRefreshable() {
		return true;
	}
}
