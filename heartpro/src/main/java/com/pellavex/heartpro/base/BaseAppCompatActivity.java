package com.pellavex.heartpro.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.jalnovel.pellavex.R;
import com.support.util.netstatus.NetUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import de.greenrobot.event.EventBus;

/**
 * Activity 基类：取 extras、设置布局、绑定控件、注册 EventBus、监听网络、切换动画
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {

    /**
     * 进出场动画方向
     */
    public enum TransitionMode {
        LEFT, RIGHT, TOP, BOTTOM, SCALE, FADE
    }

    protected Context mContext = null;
    private Unbinder unbinder;
    private final BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (NetUtils.isNetworkAvailable(context)) {
                onNetworkConnected(NetUtils.getAPNType(context));
            } else {
                onNetworkDisConnected();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (toggleOverridePendingTransition()) {
            overrideTransition(true);
        }
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            getBundleExtras(extras);
        }
        if (isBindEventBusHere()) {
            EventBus.getDefault().register(this);
        }
        mContext = this;
        BaseAppManager.getInstance().addActivity(this);
        if (isApplyStatusBarTranslucency() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (getContentViewLayoutID() != 0) {
            setContentView(getContentViewLayoutID());
        } else {
            throw new IllegalArgumentException("You must return a right contentView layout resource Id");
        }
        registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        initViewsAndEvents();
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        unbinder = ButterKnife.bind(this);
    }

    @Override
    public void finish() {
        super.finish();
        BaseAppManager.getInstance().removeActivity(this);
        if (toggleOverridePendingTransition()) {
            overrideTransition(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseAppManager.getInstance().removeActivity(this);
        unregisterReceiver(netReceiver);
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (isBindEventBusHere()) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void overrideTransition(boolean enter) {
        TransitionMode mode = getOverridePendingTransitionMode();
        if (mode == null) {
            return;
        }
        switch (mode) {
            case LEFT:
            case RIGHT:
                if (enter) overridePendingTransition(R.anim.right_in, R.anim.left_out);
                else overridePendingTransition(R.anim.left_in, R.anim.right_out);
                break;
            case TOP:
            case BOTTOM:
                if (enter) overridePendingTransition(com.sun.support.R.anim.bottom_in, 0);
                else overridePendingTransition(0, com.sun.support.R.anim.bottom_out);
                break;
            default:
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
        }
    }

    /**
     * 打开一个 Activity
     */
    protected void readyGo(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    /**
     * 带参数打开一个 Activity
     */
    protected void readyGo(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected abstract void getBundleExtras(Bundle extras);

    protected abstract int getContentViewLayoutID();

    protected abstract View getLoadingTargetView();

    protected abstract void initViewsAndEvents();

    protected abstract void onNetworkConnected(NetUtils.NetType type);

    protected abstract void onNetworkDisConnected();

    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    protected abstract boolean isBindEventBusHere();

    protected abstract boolean toggleOverridePendingTransition();

    protected abstract TransitionMode getOverridePendingTransitionMode();
}
