/*
 * A WebView used as pull-to-refresh content. A pull down may start only when the page is scrolled
 * to its very top, and pull up and loading more are never offered. A key listener is set on it at
 * construction.
 */
package com.velnevel.mbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.velnevel.mbase.widget.pulltorefresh.pullableview.Pullable;

/**
 * A web page that pulls down at its top to reload; back walks its history.
 */
public class RefreshWebView extends WebView implements Pullable {
    public RefreshWebView(Context context) {
        this(context, null);
    }

    public RefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnKeyListener(new RefreshWebViewKeyListener(this));
    }

    @Override
    public boolean canPullDown() {
        return getScrollY() == 0;
    }

    @Override
    public boolean canPullUp() {
        return false;
    }

    @Override
    public boolean hasMoreData() {
        return false;
    }
}
