package com.pellavex.heartpro.view;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.pellavex.heartpro.ui.base.BaseWebActivity;

/**
 * 文字里的网址：点击在应用内的网页打开
 */
public class CustomUrlSpan extends ClickableSpan {
    private final Context context;
    private final String url;

    public CustomUrlSpan(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(context, BaseWebActivity.class);
        intent.putExtra("BUNDLE_KEY_URL", url);
        intent.putExtra("BUNDLE_KEY_SHOW_BOTTOM_BAR", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
