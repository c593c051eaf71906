/*
 * Opens a payment web page for the amount given to newInstance inside a WebView and decides what
 * the toolbar's back button does. setupView configures the WebView, attaches SignStatusBridge for
 * the page's JavaScript, and loads the URL. handleLeftButton then checks paymentFinished and the
 * bridge's signed state to either step back through web history or post CmbReturnEvent.
 */
package com.sollanex.fragment;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.sollanex.b2b.R;
import com.sollanex.b2b.ToolbarHandler;
import com.sollanex.util.CmbReturnEvent;
import com.sollanex.util.SignStatusBridge;
import com.velnevel.mbase.http.ApiConfig;
import com.velnevel.mbase.http.ServerConfig;
import com.velnevel.mbase.http.AppPrefs;

import de.greenrobot.event.EventBus;

public class FragmentCmb extends BaseFragment implements ToolbarHandler {

	WebView webView;
	SignStatusBridge jsBridge;
	String url;

	boolean paymentFinished = false;

	@Override
	protected int getLayoutId() {
		return R.layout.f_cmb;
	}

	@Override
	protected void setupView(View view, Bundle savedInstanceState) {
		webView = (WebView) view.findViewById(R.id.webview);
		WebSettings webSettings = webView.getSettings();

		webSettings.setJavaScriptEnabled(true);
		webSettings.setSaveFormData(false);
		webSettings.setSavePassword(false);
		webSettings.setSupportZoom(false);

		jsBridge = new SignStatusBridge();
		// The page's JavaScript reaches jsBridge under this name; handleLeftButton reads its
		// isSigned state.
		webView.addJavascriptInterface(jsBridge, "CMBMerchantJSBridge");
		webView.setWebViewClient(new CmbWebViewClient(this));
		webView.setOnKeyListener(new CmbBackKeyListener(this));
		loadPayUrl();
	}

	private void loadPayUrl() {
		// Cookies are cleared before each load so the page starts without stored cookies; a
		// failure here is only printed and loading goes on.
		try {
			CookieSyncManager.createInstance(activity.getApplicationContext());
			CookieManager.getInstance().removeAllCookie();
			CookieSyncManager.getInstance().sync();
		} catch (Exception e) {
			e.printStackTrace();
		}

		ServerConfig server = ApiConfig.getServer(activity);
		// For amount "100.00" the URL ends in "/cmbpay?uid=<uid>&amount=100.00", with uid read
		// from AppPrefs.
		url = server.httpUrl + "/cmbpay?uid=" + AppPrefs.getUid(activity)
				+ "&amount=" + getArguments().getString("amt");
		log("url:" + url);
		webView.loadUrl(url);
	}

	public static BaseFragment newInstance(String amount) {
		FragmentCmb fragment = new FragmentCmb();
		Bundle args = new Bundle();
		args.putString("amt", amount);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public String getTitle() {
		return getString(R.string.act_pay_title);
	}

	/**
	 * Until payment is finished or the bridge is signed, back walks the web history and returns
	 * false once none is left, leaving the press to the caller. After that it posts CmbReturnEvent
	 * and consumes the press.
	 */
	@Override
	public boolean handleLeftButton(View view) {
		if (!paymentFinished && !jsBridge.isSigned()) {
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			} else {
				return false;
			}
		} else {
			EventBus.getDefault().post(new CmbReturnEvent());
		}
		return true;
	}

	@Override
	public boolean handleRightButton(View v) {
		return false;
	}

	@Override
	public void setupToolbar(Toolbar toolbar) {
	}
}
