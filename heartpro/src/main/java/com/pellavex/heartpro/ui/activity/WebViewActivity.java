/*
 * A screen for showing a web page from a "url" extra, or from HTML held by the App singleton. On
 * setup it passes the URL on to BaseWebActivity and finishes itself, though the rest of its own
 * setup still runs. A WebViewClient and WebChromeClient switch between the page, the progress bar
 * and the error layout as loads start, progress, finish or fail. A URL containing the payment path
 * shows a confirmation dialog that posts PaySuccessEvent. Back steps through the WebView's history
 * before closing the screen.
 */
package com.pellavex.heartpro.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.core.event.PaySuccessEvent;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.pellavex.heartpro.ui.base.BaseWebActivity;
import com.jalnovel.pellavex.R;

import de.greenrobot.event.EventBus;

public class WebViewActivity extends BaseActivity{

    /**
     * Only the url extra is set here, so a screen opened this way has a null "title" and a false
     * "htmlBody".
     */
    public static void start(Context ctx, String url) {
        Intent intent = new Intent(ctx, WebViewActivity.class);
        intent.putExtra("url", url);
        ctx.startActivity(intent);
    }
    @Override
    public String getPageName() {
        return "";
    }
    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initViewsAndEvents() {
        // Copies the url extra under BUNDLE_KEY_URL, with the bottom bar turned off, for
        // BaseWebActivity.
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY_URL", getIntent().getStringExtra("url"));
        bundle.putBoolean("BUNDLE_KEY_SHOW_BOTTOM_BAR", false);
        readyGo(BaseWebActivity.class, bundle);
        // finish() only schedules the close, so the setup below still runs.
        finish();

        View view = findViewById(R.id.fl);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.bottom_to_top_translate);
        view.startAnimation(animation);

        String title = getIntent().getStringExtra("title");
        bt_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });
        // With no title extra, the toolbar title comes from onPageFinished instead.
        if (title != null)
        {
            setToolBarTitle(title);
        }
        webView.setVerticalScrollbarOverlay(true);
        WebViewClient webviewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returns false for every URL, so the WebView always loads it itself. A URL that
                // matches also opens a dialog that cannot be dismissed; its button posts
                // PaySuccessEvent and then closes the screen.
                if(url.contains("pay/example/alipay.php")){
                    AlertDialog ad = new AlertDialog.Builder(WebViewActivity.this)
                            .setTitle("")
                            .setCancelable(false)
                            .setMessage("支付成功")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    EventBus.getDefault().post(new PaySuccessEvent());
                                    finish();
                                }
                            }).create();
                    ad.show();
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                //在webView加载url
                if (webView != null) {
                    // Each new load, including one from bt_reload, undoes the error state set by
                    // onReceivedError or onReceivedSslError. The null checks cover callbacks that
                    // arrive after the fields were unbound.
                    webView.setVisibility(View.VISIBLE);
                }
                if (load_progressBar != null) {
                    load_progressBar.setVisibility(View.VISIBLE);
                }
                if (ll_error != null) {
                    ll_error.setVisibility(View.GONE);
                }
                Log.e("url", url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after a title extra is applied, so it replaces that title with the page's
                // own.
                setToolBarTitle(view.getTitle());
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (webView != null) {
                    webView.setVisibility(View.GONE);
                }
                if (ll_error != null) {
                    ll_error.setVisibility(View.VISIBLE);
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the page with the certificate error from loading, and the error
                // layout is shown in its place.
                handler.cancel();
                if (webView != null) {
                    webView.setVisibility(View.GONE);
                }
                if (ll_error != null) {
                    ll_error.setVisibility(View.VISIBLE);
                }
            }
        };
        webView.setWebViewClient(webviewClient);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (load_progressBar != null) {
                    load_progressBar.setProgress(newProgress);
                    // Hidden at 100 percent; onPageStarted shows it again for the next load.
                    if (newProgress == 100) {
                        load_progressBar.setVisibility(View.GONE);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        //设置内置的缩放控件
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setBuiltInZoomControls(true);
        setting.setSupportZoom(true);
        // setMixedContentMode exists only from API 21, so on older devices the WebView's own
        // default applies.
        if(Build.VERSION.SDK_INT >= 21){
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // The htmlBody flag wins: the stored HTML loads with a null base URL. Otherwise the url
        // extra is loaded if present, and with neither, nothing loads.
        if(getIntent().getBooleanExtra("htmlBody",false)){
            webView.loadDataWithBaseURL(null, App.getInstance().htmlBody, "text/html", "UTF-8", null);
        }else {
            if (getIntent().getStringExtra("url") != null) {
                webView.loadUrl(getIntent().getStringExtra("url"));
            }
        }

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseAppCompatActivity.TransitionMode.RIGHT;
    }

    @Override
    public void onBackPressed() {
        // Steps back through the WebView's history first; the screen closes only when there is no
        // earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Package-private so WebViewActivity$$ViewBinder can assign these fields directly and set them
     * back to null on unbind.
     */
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.load_progressBar)
    ProgressBar load_progressBar;
    @BindView(R.id.ll_error)
    LinearLayout ll_error;
    @BindView(R.id.bt_reload)
    Button bt_reload;

}
