/*
 * Base activity for screens that draw their own title bar. onCreate sets the layout from
 * getLayoutId(); when getToolbarId() is not -1, it installs that Toolbar as the support action bar
 * with the built-in title hidden. initViews() then finds the left and right icons, the right text,
 * and the title text and icon inside the toolbar, and attaches click listeners. The show/hide
 * helpers switch each slot between text and icon. The keyboard helpers rely on the
 * InputMethodManager that BaseApplication keeps in a static field, and postBackEvent/postNextEvent
 * publish ValueFlag events on the default EventBus.
 */
package com.sollanex.b2b;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollanex.fragment.BaseFragment;
import com.sollanex.util.ValueFlag;

import de.greenrobot.event.EventBus;

/**
 * 对于带title的activitiy继承此类。
 * 子类实现getToolbarId方法返回actionbar的id,实现onFragmentChanged方法用来切换title时更新title
 * 
 * 
 */
public abstract class BaseActivity extends AppCompatActivity {

	protected Toolbar toolbar;
	protected TextView titleText, rightText;
	protected ImageView leftIcon, rightIcon, titleIcon;

	/**
	 * 获得布局id，在oncreate方法中使用
	 * 
	 * @return
	 */
	protected abstract int getLayoutId();

	/**
	 * 重写此方法 返回actionbar的id。 为-1不作处理
	 * 
	 * @return
	 */
	protected int getToolbarId() {
		// -1 means no toolbar: initViews() is then never called, every view field stays null, and
		// all the show/hide helpers do nothing.
		return -1;
	};

	/**
	 * fragment更改时触发
	 * 
	 * @param currentFragment
	 */
	public abstract void onFragmentChanged(BaseFragment currentFragment);

	protected abstract int getContainerId();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());

		if (this.getToolbarId() != -1) {
			toolbar = (Toolbar) findViewById(getToolbarId());
			setSupportActionBar(toolbar);
			// The title is shown in the toolbar's own TextView by showTitle, so the default action
			// bar title is switched off to avoid showing two titles.
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			// Must run after toolbar is assigned, because every view getter searches inside
			// toolbar and returns null while it is unset.
			initViews();
		}

		// 解析intent数据
		if (getIntent() != null) {
			// Runs after the toolbar setup, so a subclass's handleIntent can already use the title
			// bar helpers.
			handleIntent(getIntent());
		}

	}

	protected void handleIntent(Intent intent) {

	}

	protected void initViews() {
		leftIcon = getLeftIcon();
		if (leftIcon != null) {
			leftIcon.setOnClickListener(new LeftButtonListener(this));
		}

		rightIcon = getRightIcon();
		if (rightIcon != null) {
			rightIcon.setOnClickListener(new RightButtonListener(this));
		}

		rightText = getRightText();
		if (rightText != null) {
			rightText.setOnClickListener(new RightButtonAltListener(this));
		}
		titleText = getTitleText();
		titleIcon = getTitleIcon();
	}

	/**
	 * Caches the view on first lookup. getTitleText and getTitleIcon below do not cache and search
	 * the toolbar on every call.
	 */
	public TextView getRightText() {
		if (rightText == null && toolbar != null) {
			rightText = (TextView) toolbar
					.findViewById(R.id.actionbar_right_text);
		}

		return rightText;
	}


    public TextView getTitleText() {
		if (toolbar != null) {
			return (TextView) toolbar.findViewById(R.id.actionbar_title);
		}
		return null;
	}
    public ImageView getTitleIcon(){
        if (toolbar != null) {
            return (ImageView) toolbar.findViewById(R.id.actionbar_title_icon);
        }
        return null;
    }

	/**
	 * The title text and the title icon take turns: showTitle shows the text and hides the icon,
	 * and hideTitle does the reverse.
	 */
	public void showTitle(String title) {
		if (titleText != null) {
			titleText.setText(title);
			titleText.setVisibility(View.VISIBLE);
		}
		if(titleIcon!=null){
			titleIcon.setVisibility(View.GONE);
		}
	}

	public void hideTitle(){
		if (titleText != null) {
			titleText.setVisibility(View.GONE);
		}
		if(titleIcon!=null){
			titleIcon.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * The right text and the right icon share one slot, so showing the text hides the icon.
	 * showRightIcon does the opposite.
	 */
	public void showRightText(String text) {
		if (rightText != null) {
			rightText.setVisibility(View.VISIBLE);
			rightText.setText(text);
			if (rightIcon != null) {
				rightIcon.setVisibility(View.GONE);
			}
		}
	}

	public ImageView getLeftIcon() {
		if (leftIcon == null && toolbar != null) {
			leftIcon = (ImageView) toolbar.findViewById(R.id.actionbar_left);
		}
		return leftIcon;
	}

	public ImageView getRightIcon() {
		if (rightIcon == null && toolbar != null) {
			rightIcon = (ImageView) toolbar.findViewById(R.id.actionbar_right);
		}

		return rightIcon;
	}

	public void showRightIcon(int resId) {
		// The drawable is loaded from the resource id on each call. The view is only made visible
		// when it was found in the toolbar.
		if (rightIcon != null && rightIcon instanceof ImageView) {
			rightIcon.setImageDrawable(getResources().getDrawable(resId));
			rightIcon.setVisibility(View.VISIBLE);
			if (rightText != null) {
				rightText.setVisibility(View.GONE);
			}
		}
	}

	public void showLeftIcon(int resId) {
		if (leftIcon != null && leftIcon instanceof ImageView) {
			leftIcon.setImageDrawable(getResources().getDrawable(resId));
			leftIcon.setVisibility(View.VISIBLE);
		}
	}

    protected void postBackEvent() {
		EventBus.getDefault().post(new ValueFlag(ValueFlag.VALUE_ONE));
	}

	protected void postNextEvent() {
		EventBus.getDefault().post(new ValueFlag(ValueFlag.VALUE_TWO));
	}
    public boolean isInputMethodActive() {
        // Reads the static manager that BaseApplication.onCreate sets, so this needs that
        // application class to have started.
        return BaseApplication.inputMethodManager.isAcceptingText();
    }

    public void hideKeyboard() {
        View focused = getCurrentFocus();
        if (focused != null) {
            BaseApplication.inputMethodManager.hideSoftInputFromWindow(focused.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            // Clearing focus after hiding stops the focused field from keeping the cursor once the
            // keyboard is gone.
            focused.clearFocus();
        }
    }
}
