package com.pellavex.heartpro.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.alipay.sdk.app.PayTask;
import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.bean.HttpEntity.OrderEntity;
import com.pellavex.heartpro.core.event.PaySuccessEvent;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.support.util.common.T;
import com.support.util.netstatus.NetUtils;
import de.greenrobot.event.EventBus;
import java.util.Map;

/**
 * 支付订单：显示名称、类型、内容和价格，用支付宝付款
 */
public class PayActivity extends BaseActivity {
    OrderEntity.DataEntity model;

    /**
     * 内容类型的中文名
     */
    public static String typeToCn(String type) {
        if (type == null) {
            return "";
        }
        switch (type) {
            case "public_class":
                return "线下公开课";
            case "private_class":
                return "线下私密课";
            case "video":
                return "视频";
            case "live":
                return "直播";
            case "radio":
            case "audio":
                return "音频";
            case "imageText":
                return "图文";
            case "specialColumn":
                return "专栏";
            case "secretSchool":
                return "私密学院";
            case "vip":
                return "会员";
            case "service":
                return "服务";
            default:
                return type;
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        model = (OrderEntity.DataEntity) extras.getSerializable("model");
    }

    @Override
    protected void initViewsAndEvents() {
        ((TextView) findViewById(R.id.tv_title)).setText(model.ordername);
        ((TextView) findViewById(R.id.tv_type)).setText(typeToCn(model.type));
        ((TextView) findViewById(R.id.tv_content)).setText(model.orderContent);
        ((TextView) findViewById(R.id.tv_price)).setText("¥" + String.format("%.2f", model.fee / 100.0));
        findViewById(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
    }

    void pay() {
        final String orderInfo = "subject=" + model.ordername + "&body=" + model.orderContent + "&total_amount=" + model.fee / 100.0;
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(PayActivity.this).payV2(orderInfo, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if ("9000".equals(result.get("resultStatus"))) {
                            EventBus.getDefault().post(new PaySuccessEvent());
                            T.showShort(context, "支付成功");
                            finish();
                        } else {
                            T.showShort(context, "支付未完成");
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_pay_order;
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
        return "支付";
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
