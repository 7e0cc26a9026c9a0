package com.pellavex.heartpro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.bean.HttpEntity.ExpertsInformation;
import com.pellavex.heartpro.core.event.SentTextMsgEvent;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.support.util.PicassoImageLoader.PicassoImageLoader;
import com.support.util.netstatus.NetUtils;
import de.greenrobot.event.EventBus;

/**
 * 医生详情；咨询时把"我想咨询"发到管家聊天并回到聊天页
 */
public class DoctorActivity2 extends BaseActivity {
    ExpertsInformation model;

    @Override
    protected void getBundleExtras(Bundle extras) {
        model = (ExpertsInformation) extras.getSerializable("model");
    }

    @Override
    protected void initViewsAndEvents() {
        ((TextView) findViewById(R.id.tv_name)).setText(model.fullname);
        ((TextView) findViewById(R.id.tv_job)).setText(model.hospital + " " + model.department + " " + model.job);
        ((TextView) findViewById(R.id.tv_intro)).setText(model.specialNames + "\n" + model.idea);
        PicassoImageLoader.loadImage(context, model.url, (ImageView) findViewById(R.id.iv_head));
        findViewById(R.id.btn_consult).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new SentTextMsgEvent("我想咨询" + model.fullname + "医生", -1));
                Intent i = new Intent(context, HomeActivity.class);
                i.putExtra("tabIndex", 3);
                startActivity(i);
                finish();
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_doctor2;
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
        return "医生详情";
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
