/*
 * Shows the login form, prefilled with the uid stored in AppPrefs, and sends the "login" request
 * with the entered uid and password. The button, the password field's editor action and the
 * register link each get a listener class from this package. doLogin is package-private and final,
 * which makes it reachable from those classes.
 */
package com.sollanex.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sollanex.b2b.R;
import com.velnevel.mbase.http.AppPrefs;
import com.velnevel.mbase.http.HttpUtil;
import com.velnevel.mbase.http.RequestParams;

public class FragmentLogin extends BaseFragment {

	private Button loginButton;
	private TextView registerLink;
	EditText userIdInput;
	EditText passwordInput;

	@Override
	protected int getLayoutId() {
		return R.layout.f_login;
	}

	@Override
	protected void setupView(View view, Bundle savedInstanceState) {
		registerLink = (TextView) view.findViewById(R.id.link_register);
		userIdInput = (EditText) view.findViewById(R.id.userid_input);
		userIdInput.setText(AppPrefs.getUid(activity));
		passwordInput = (EditText) view.findViewById(R.id.password_input);
		loginButton = (Button) view.findViewById(R.id.btn_login);
		loginButton.setOnClickListener(new LoginClickListener(this));

		registerLink.setOnClickListener(new LoginEventClickListener(this));
		passwordInput.setOnEditorActionListener(new LoginEditorActionListener(this));
	}

	final void doLogin() {
		RequestParams params = new RequestParams();
		// Both fields are read when the request is built, so the current text is sent; empty
		// fields go out as empty strings.
		params.put("uid", userIdInput.getText().toString());
		params.put("password", passwordInput.getText().toString());
		HttpUtil.request("login", params,
				new LoginCallback(this,activity).addViews(loginButton));
	}

	@Override
	public boolean isRefreshable() {
		return true;
	}

	public static BaseFragment newInstance() {
		return new FragmentLogin();
	}
}
