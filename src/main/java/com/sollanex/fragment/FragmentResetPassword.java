/*
 * Lets the user change their password after an SMS verification code. setupView reads the "init"
 * flag from the arguments, hides the old-password section when the flag is set, and shows the
 * stored phone number. The two buttons get listener objects that hold this fragment.
 * requestVerifyCode disables the send button, arms a 60-second countdown and posts the first tick
 * to mHandler. submitPasswordReset sends the old password, new password, mobile and code to
 * "resetpassword". In init mode the old password is the "password" argument given to newInstance,
 * not typed text. onDestroy drops any pending tick messages.
 */
package com.sollanex.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sollanex.b2b.R;
import com.velnevel.mbase.http.AppPrefs;
import com.velnevel.mbase.http.HttpUtil;
import com.velnevel.mbase.http.RequestParams;

public class FragmentResetPassword extends BaseFragment {

	TextInputLayout oldPasswordLayout;
	TextInputLayout newPasswordLayout;
	TextInputLayout confirmLayout;
	TextInputLayout verifyCodeLayout;

	private EditText oldPasswordInput;
	EditText newPasswordInput;
	EditText confirmInput;
	TextView mobileText;
	private EditText verifyCodeInput;

	Button sendCodeButton;
	private Button submitButton;
	private View oldPasswordSection;

	/**
	 * MSG_TICK is the what code of every countdown message, and TICK_INTERVAL_MS is the delay in
	 * milliseconds before each one is delivered.
	 */
	private static final int MSG_TICK = 0;
	private static final int TICK_INTERVAL_MS = 1000;

	Handler mHandler = new CountdownHandler(this);
	/**
	 * Stored in milliseconds; requestVerifyCode sets it to 60 * 1000 = 60000.
	 */
	long countdownRemaining = 0; // 剩余的倒计时
	/**
	 * Set from the "init" argument. When true, the old-password field is hidden and the password
	 * passed to newInstance is sent instead.
	 */
	boolean isInitMode = false;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_reset_password;
	}

	@Override
	protected void setupView(View rootView, Bundle savedInstanceState) {
		// getArguments() must not be null here, so the fragment has to be created through
		// newInstance. A missing "init" key reads as false.
		isInitMode = getArguments().getBoolean("init");

		oldPasswordLayout = (TextInputLayout) rootView.findViewById(R.id.layout_old_password);
		newPasswordLayout = (TextInputLayout) rootView.findViewById(R.id.layout_new_password);
		confirmLayout = (TextInputLayout) rootView.findViewById(R.id.layout_confirm_password);
		verifyCodeLayout = (TextInputLayout) rootView.findViewById(R.id.layout_verifycode);

		oldPasswordSection = rootView.findViewById(R.id.item_password_old);
		oldPasswordSection.setVisibility(isInitMode ? View.GONE : View.VISIBLE);

		mobileText = (TextView) rootView.findViewById(R.id.reset_etxt_mobile_no);
		oldPasswordInput = (EditText) rootView.findViewById(R.id.reset_etxt_old_password);
		verifyCodeInput = (EditText) rootView.findViewById(R.id.reset_etxt_verify_code);
		newPasswordInput = (EditText) rootView.findViewById(R.id.reset_etxt_new_password);
		confirmInput = (EditText) rootView.findViewById(R.id.reset_etxt_confirm_password);

		submitButton = (Button) rootView.findViewById(R.id.submit);
		sendCodeButton = (Button) rootView.findViewById(R.id.btn_send_verfiy_code);

		submitButton.setOnClickListener(new ResetPasswordSubmitListener(this));
		sendCodeButton.setOnClickListener(new ResetPasswordSendListener(this));

		// The number comes from stored preferences and is shown read-only. Both requests send this
		// view's text as "mobile".
		String mobile = AppPrefs.getPhoneNumber(activity);
		mobileText.setText(mobile);
	}

	final void submitPasswordReset() {
		RequestParams params = new RequestParams();
		// The old-password field is gone in init mode, so its text would be empty. The argument
		// stored by newInstance stands in for it.
		if (isInitMode) {
			params.put("oldPassword", getArguments().getString("password"));
		} else {
			params.put("oldPassword", oldPasswordInput.getText().toString());
		}
		params.put("newPassword", newPasswordInput.getText().toString());
		params.put("mobile", mobileText.getText().toString());
		params.put("verifycode", verifyCodeInput.getText().toString());

		// The callback gets both the fragment and the activity, so it can act on either when the
		// response arrives.
		HttpUtil.request("resetpassword", params, new ResetPasswordCallback(this, activity));
	}

	public static BaseFragment newInstance(boolean isInit, String password) {
		BaseFragment f = new FragmentResetPassword();
		Bundle args = new Bundle();
		args.putBoolean("init", isInit);
		args.putString("password", password);
		f.setArguments(args);
		return f;
	}

	@Override
	protected int getTitleResId() {
		return R.string.title_reset_password;
	}

	/**
	 * Posts exactly one MSG_TICK, delivered 1000 ms later. Nothing here repeats it, so each
	 * further tick needs another call.
	 */
	final void scheduleTick() {
		Message msg = new Message();
		msg.what = MSG_TICK;
		mHandler.sendMessageDelayed(msg, TICK_INTERVAL_MS);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 当Activity不为显示状态的时候，取消发送消息给Handler，防止内存泄露
		mHandler.removeCallbacksAndMessages(null);
	}

	final void requestVerifyCode() {
		// The button is disabled before the request starts, so repeated taps cannot ask for more
		// codes while the countdown is armed.
		sendCodeButton.setEnabled(false);
		countdownRemaining = 60 * 1000;

		String phone = mobileText.getText().toString();

		RequestParams params = new RequestParams();
		params.putValue("mobile", phone);

		HttpUtil.request("getverifycode", params, new SmsCodeCallback(this, activity));

		// The first tick is scheduled right after the request is issued; it does not wait for the
		// SMS response.
		scheduleTick();
	}
}
