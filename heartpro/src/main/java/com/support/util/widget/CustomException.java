package com.support.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 加载失败时盖在内容上的提示：图标加一行字，点击重新加载
 */
public class CustomException extends LinearLayout {

    public interface LoadViewReloadListener {
        void reLoad();
    }

    private final ImageView exceptionIV;
    private final TextView excepitonHitTV;
    private LoadViewReloadListener reloadListener;

    public CustomException(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        exceptionIV = new ImageView(context);
        excepitonHitTV = new TextView(context);
        excepitonHitTV.setText("加载失败，点击重试");
        addView(exceptionIV);
        addView(excepitonHitTV);
        setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reloadListener != null) {
                    reloadListener.reLoad();
                }
            }
        });
    }

    public void setClickReLoadListener(LoadViewReloadListener listener) {
        reloadListener = listener;
    }

    public void loadFaile() {
        setVisibility(VISIBLE);
    }

    public void loaded() {
        setVisibility(GONE);
    }

    public ImageView getExceptionIV() {
        return exceptionIV;
    }

    public TextView getExcepitonHitTV() {
        return excepitonHitTV;
    }
}
