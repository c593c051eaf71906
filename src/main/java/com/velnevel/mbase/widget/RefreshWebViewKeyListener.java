/*
 * Lets the Back key walk the RefreshWebView's history. While a previous page exists, the key goes
 * back and is consumed; otherwise it is left for other handlers.
 */
package com.velnevel.mbase.widget;

import android.view.KeyEvent;
import android.view.View;

class RefreshWebViewKeyListener implements View.OnKeyListener {

    final RefreshWebView webView;

    RefreshWebViewKeyListener(RefreshWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {

            webView.goBack();
            return true;

        }

        return false;
    }
}
