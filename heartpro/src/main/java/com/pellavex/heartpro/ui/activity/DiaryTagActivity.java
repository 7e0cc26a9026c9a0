package com.pellavex.heartpro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.support.util.netstatus.NetUtils;

/**
 * 选择日记标签（感受、饮食、运动，见 DiaryActivity.getTagType）：从发布页来的（"change"）把标签以 "tag" 返回，
 * 否则带着标签去发布日记
 */
public class DiaryTagActivity extends BaseActivity {
    static final String[] TAGS = {"胸闷", "气促", "心慌", "头晕", "晕厥", "累了", "焦虑", "开心", "不开心",
            "早餐", "午餐", "晚餐", "夜宵", "零食", "加餐",
            "散步", "跑步", "游泳", "跳绳", "骑车", "正念", "瑜伽", "太极", "广场舞"};
    boolean change;

    @Override
    protected void initViewsAndEvents() {
        LinearLayout ll_tags = (LinearLayout) findViewById(R.id.ll_tags);
        for (final String tag : TAGS) {
            TextView tv = new TextView(context);
            tv.setPadding(30, 30, 30, 30);
            tv.setText(tag);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (change) {
                        Intent data = new Intent();
                        data.putExtra("tag", tag);
                        setResult(99, data);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("tag", tag);
                        readyGo(DiaryPublishActivity.class, bundle);
                    }
                    finish();
                }
            });
            ll_tags.addView(tv);
        }
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        change = extras.getBoolean("change");
    }
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_diary_tag;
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
        return "日记标签";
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
