/*
 * Runs a manual back stack of BaseFragment screens inside one container view. addFragment adds a
 * fragment tagged with describe() and hides the previous top. popFragment removes the top and
 * shows the one below, and popFragmentsTo removes several at once. The back key always goes to
 * navigateBack, and popping the last fragment calls exitApp. After each change, a task is posted
 * to a main-thread Handler so it runs after the transaction is committed. The tags are saved in
 * onSaveInstanceState and looked up again on restore.
 */
package com.sollanex.b2b;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;

import com.sollanex.fragment.BaseFragment;
import com.sollanex.util.ConfigHolder;
import com.velnevel.mbase.http.AppPrefs;
import com.velnevel.mbase.http.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public abstract class FlowFragmentActivity extends BaseActivity {
	/**
	 * The last element is the visible fragment. Restore finds each entry by its describe() tag, so
	 * entries with the same tag would resolve to one fragment.
	 */
	Stack<BaseFragment> fragmentStack = new Stack<BaseFragment>();
	/**
	 * Assigned in restore, add and pop. getCurrentFragment reads the stack instead of this field.
	 */
	BaseFragment currentFragment = null;

	/**
	 * While true, the next exitApp only shows the press-again prompt and starts ExitThread. While
	 * false, the next exitApp finishes.
	 */
	volatile boolean exitArmed = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 先清空
		fragmentStack.clear();
		if (savedInstanceState != null) {
			restoreFragments(savedInstanceState);
		} else if (getSupportFragmentManager().getFragments() == null) {
			BaseFragment firstFragment = this.createFirstFragment();
			if (firstFragment != null) {
				pushFragment(firstFragment);
			}
		}
	}

	private void restoreFragments(Bundle savedInstanceState) {
		Log.i("FlowFragmentActivity", "resumeFromHistory");
		ArrayList<String> tags = savedInstanceState
				.getStringArrayList("stack");
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		BaseFragment frag = null;
		// The tags come from the "stack" list written by onSaveInstanceState, bottom first, so
		// only the last one is shown.
		int size = tags.size();

		for (int i = 0; i < size; i++) {
			frag = (BaseFragment) fm.findFragmentByTag(tags.get(i));
			fragmentStack.add(frag);
			if ((i + 1) == size) {
				ft.show(frag);
				currentFragment = frag;
			} else {
				ft.hide(frag);
			}
		}
		ft.commit();

		new Handler().post(new ShowTopFragmentTask(this));
	}

	protected abstract BaseFragment createFirstFragment();

	protected void pushFragment(BaseFragment fragment) {
		hideKeyboard();
		addFragment(fragment, true);
	}

	protected void addFragment(BaseFragment fragment, boolean withAnim) {
		if (fragment != null) {
			// A fragment that is not refreshable is not added while logged out. A
			// ConfigHolder(null) event is posted instead.
			if (!fragment.isRefreshable()
					&& !AppPrefs.isLoggedIn(FlowFragmentActivity.this)) {
				EventBus.getDefault().post(new ConfigHolder(null));
			} else {
				FragmentManager fm = getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();

				if (withAnim) {

					// The arguments are enter, exit, popEnter and popExit: only the new fragment's
					// entry and its later pop exit are animated.
					ft.setCustomAnimations(R.anim.push_left_in,
							0, 0, R.anim.push_right_out);

				}

				ft.add(getContainerId(), fragment, fragment.describe());

				if (fragmentStack.size() >= 1) {
					// This sets currentFragment to the previous top, the one being hidden, not to
					// the fragment being added.
					currentFragment = fragmentStack.lastElement();
					ft.hide(currentFragment);
				}
				// commit
				ft.show(fragment).commit();

				fragmentStack.add(fragment);

				// invoke tasks
				new Handler().post(new ShowFragmentTask(this, fragment));
			}
		}
	}

	protected void navigateBack() {
		this.hideKeyboard();
		popFragment(true);
	}

	protected void popFragment(boolean withAnim) {
		// Callers must have at least one fragment on the stack. With exactly one, back leaves the
		// activity instead of removing the last screen.
		if (fragmentStack.size() == 1) {
			exitApp();
		} else {
			BaseFragment bf = fragmentStack.pop();
			currentFragment = fragmentStack.lastElement();

			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			if (withAnim) {
				ft.setCustomAnimations(R.anim.push_left_in_reverse,
						0, 0, R.anim.push_right_out_reverse);
			}
			ft.remove(bf).show(currentFragment).commit();

			new Handler().post(new ShowCurrentFragmentTask(this));
		}
	}

	protected BaseFragment getCurrentFragment() {
		return fragmentStack.size() >= 1 ? fragmentStack.lastElement() : null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// The back key is always consumed here, so the activity's default back handling never
		// runs.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			navigateBack();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	public void exitApp() {
		if (isExitConfirmRequired()) {
			// With confirmation on, the first back press on the last screen shows a toast and
			// disarms. A second press before rearming finishes.
			if (exitArmed) {
				Utils.showToast(getString(R.string.prompt_press_again_to_exit));
				exitArmed = false;
				new ExitThread(this).start();
			} else {
				exitArmed = true;
				finish();
			}
		} else {
			finish();
		}
	}

	protected boolean isExitConfirmRequired() {
		return true;
	}

	@Override
	protected int getToolbarId() {
		return R.id.container_toolbar;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.fragmentStack.clear();
	}
	/**
	 * 回退到index之前的fragment<br>
	 * 移除index及之后的所有fragment，并显示index-1处的fragment<br>
	 * index须大于0且小于栈大小，否则不处理
	 */
	protected void popFragmentsTo(int index) {
		// Example: with stack [A,B,C,D], index 2 removes C and D and shows B. Index 0 or 4 does
		// nothing.
		if (index > 0 && index < fragmentStack.size()) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			BaseFragment bf;
			List<BaseFragment> pops = new ArrayList<BaseFragment>();
			for (int i = index; i < fragmentStack.size(); i++) {
				bf = fragmentStack.get(i);
				ft.remove(bf);
				pops.add(bf);
			}
			bf = fragmentStack.get(index - 1);
			ft.show(bf);
			ft.commit();
			// The entries are removed after the loop, because removing them inside it would shift
			// the indices the loop reads.
			fragmentStack.removeAll(pops);
			new Handler().post(new ShowFragmentDelayedTask(this, bf));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < fragmentStack.size(); i++) {
			list.add(fragmentStack.get(i).describe());
		}
		outState.putStringArrayList("stack", list);
	}

	protected int findFragmentIndex(Class<?> clazz) {
		for (int i = 0; i < fragmentStack.size(); i++) {
			// Only an exact class match counts, not subclasses. The lowest matching position is
			// returned, or -1 if none.
			if (fragmentStack.get(i).getClass() == clazz) {
				return i;
			}
		}
		return -1;
	}
}
