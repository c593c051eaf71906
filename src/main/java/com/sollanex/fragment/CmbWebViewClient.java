/*
 * Routes navigation inside the fragment's web view for a payment page. Each link goes first to
 * CMBKeyboardFunc. Links it does not take that point back at the app's own server end the flow by
 * posting a CmbReturnEvent, and other links load normally. Page events also mark payment
 * completion on the fragment and show the shared loading dialog, which every finished page
 * dismisses.
 */
package com.sollanex.fragment;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cmb.pb.util.CMBKeyboardFunc;

import com.sollanex.util.CmbReturnEvent;
import com.velnevel.mbase.http.ApiConfig;
import com.velnevel.mbase.http.LoadingDialog;
import com.velnevel.mbase.http.ServerConfig;

import de.greenrobot.event.EventBus;

class CmbWebViewClient extends WebViewClient {
    final FragmentCmb fragment;

    CmbWebViewClient(FragmentCmb fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean ret;
        CMBKeyboardFunc kbf = new CMBKeyboardFunc(fragment.activity);
        // Returning true stops the WebView from loading the URL itself, so a handled call never
        // navigates.
        if (kbf.HandleUrlCall(fragment.webView, url)) {
            fragment.log(" HandleUrlCall true.........,url:" + url);
            ret = true;
        } else {
            fragment.log(" HandleUrlCall false.........,url:" + url);
            ServerConfig config = ApiConfig.getServer(fragment.activity);
            // Both base URLs are checked, so either scheme of the server address counts as a
            // return.
            if (url.startsWith(config.httpsUrl) || url.startsWith(config.httpUrl)) {
                EventBus.getDefault().post(new CmbReturnEvent());
                ret = true;
            } else {
                ret = super.shouldOverrideUrlLoading(view, url);
            }
        }
        return ret;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        fragment.log("onPageStarted,url:" + url);
        if (url.endsWith("MB_EUserP_PayOK")) {// 支付完成
            fragment.paymentFinished = true;
        }
        if (url.startsWith(fragment.url)) {
            LoadingDialog.getInstance().show(fragment.activity, "执行中...");
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        fragment.log("onPageFinished,url:" + url);
        LoadingDialog.getInstance().dismiss();
    }
}
