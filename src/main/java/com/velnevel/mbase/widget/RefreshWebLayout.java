/*
 * Builds a pull-to-refresh page in code. The constructor adds a header, its own full-size
 * RefreshWebView and a footer, in that order, and registers a listener that reloads the page on a
 * pull down.
 */
package com.velnevel.mbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.velnevel.mbase.R;
import com.velnevel.mbase.widget.pulltorefresh.PullToRefreshLayout;

/**
 * A pull-to-refresh page around its own RefreshWebView: a pull down reloads the page.
 */
public class RefreshWebLayout extends PullToRefreshLayout {
    private final RefreshWebView webView;

    public RefreshWebLayout(Context context) {
        this(context, null);
    }

    public RefreshWebLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot false, inflate returns the header view itself, and the order of the
        // three addView calls fixes the child order: header, web view, footer.
        addView(inflater.inflate(R.layout.refresh_head, this, false));
        webView = new RefreshWebView(context);
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(inflater.inflate(R.layout.load_more, this, false));
        setOnRefreshListener(new RefreshWebLayoutRefreshListener(this));
    }

    public RefreshWebView getWebView() {
        return webView;
    }
}
