package com.pellavex.heartpro.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.jalnovel.pellavex.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.bean.HttpEntity.AccountEntity;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.support.util.PicassoImageLoader.PicassoImageLoader;
import com.support.util.netstatus.NetUtils;
import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 没有佩戴设备的亲友：显示他的名片（appMvc/accountOfPhone）
 */
public class FriendCardActivity extends BaseActivity {
    String relativePhone;

    @Override
    protected void getBundleExtras(Bundle extras) {
        relativePhone = extras.getString("relativePhone");
    }

    @Override
    protected void initViewsAndEvents() {
        ((TextView) findViewById(R.id.tv_phone)).setText(relativePhone);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RequestParams params = new RequestParams();
        params.put("phone", relativePhone);
        new AsyncHttpClient().post("http://203.0.113.10:8081/appMvc/accountOfPhone", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject json = new JSONObject(new String(responseBody));
                    if (!json.isNull("data")) {
                        AccountEntity.DataEntity entity = JSON.parseObject(json.getString("data"), AccountEntity.DataEntity.class);
                        ((TextView) findViewById(R.id.tv_fullname)).setText(entity.getFullname());
                        PicassoImageLoader.loadImage(context, entity.getHeadImage(), (ImageView) findViewById(R.id.iv_head));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_friend_card;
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
        return "亲友名片";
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
