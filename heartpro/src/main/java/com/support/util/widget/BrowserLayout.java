package com.support.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 网页浏览：WebView 加上后退、前进、刷新的控制条
 */
public class BrowserLayout extends LinearLayout {
    private final WebView mWebView;
    private final LinearLayout mBrowserControllerView;

    public BrowserLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mWebView = new WebView(context);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mBrowserControllerView = new LinearLayout(context);
        addButton("后退", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView.canGoBack()) mWebView.goBack();
            }
        });
        addButton("前进", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView.canGoForward()) mWebView.goForward();
            }
        });
        addButton("刷新", new OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.reload();
            }
        });
        addView(mBrowserControllerView);
    }

    private void addButton(String text, OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        mBrowserControllerView.addView(button);
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    public void hideBrowserController() {
        mBrowserControllerView.setVisibility(View.GONE);
    }
}
