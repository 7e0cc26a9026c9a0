package com.pellavex.heartpro.ui.base;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.ui.activity.ShareActivity;
import com.pellavex.heartpro.ui.activity.VipQyActivity;
import com.support.util.netstatus.NetUtils;

/**
 * 网页：BUNDLE_KEY_URL 是地址，BUNDLE_KEY_TITLE 是标题，BUNDLE_KEY_SHOW_BOTTOM_BAR 时显示底部按钮（文字为 button）
 */
public class BaseWebActivity extends BaseActivity {
    /**
     * 底部按钮的文字："成为会员" 打开会员权益，"邀请好友" 打开邀请
     */
    public static String button = "";
    String url;
    String title;
    boolean showBottomBar;

    @Override
    protected void getBundleExtras(Bundle extras) {
        url = extras.getString("BUNDLE_KEY_URL");
        title = extras.getString("BUNDLE_KEY_TITLE");
        showBottomBar = extras.getBoolean("BUNDLE_KEY_SHOW_BOTTOM_BAR", false);
    }

    @Override
    protected void initViewsAndEvents() {
        final TextView tv_title = (TextView) findViewById(R.id.tv_web_title);
        tv_title.setText(title);
        WebView web_view = (WebView) findViewById(R.id.web_view);
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.setWebViewClient(new WebViewClient());
        web_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String t) {
                if (title == null) {
                    tv_title.setText(t);
                }
            }
        });
        if (url != null) {
            web_view.loadUrl(url);
        }
        Button btn_bottom = (Button) findViewById(R.id.btn_bottom);
        btn_bottom.setVisibility(showBottomBar ? View.VISIBLE : View.GONE);
        btn_bottom.setText(button);
        btn_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("成为会员".equals(button)) {
                    readyGo(VipQyActivity.class);
                } else if ("邀请好友".equals(button)) {
                    readyGo(ShareActivity.class);
                }
            }
        });
        findViewById(R.id.iv_web_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_base_web;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public String getPageName() {
        return "网页";
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {
    }

    @Override
    protected void onNetworkDisConnected() {
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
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
}
