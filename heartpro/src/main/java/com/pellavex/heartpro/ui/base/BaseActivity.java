package com.pellavex.heartpro.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.support.util.common.ShowLoadWindowUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 界面基类：标题栏、等待框、页面统计
 */
public abstract class BaseActivity extends BaseAppCompatActivity implements View.OnClickListener {
    // 从创建起就是本界面：getBundleExtras 在 setContentView 之前就会用到
    protected Context context = this;
    protected Activity me = this;
    protected Toolbar mToolbar;
    protected TextView tv_right;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        context = this;
        me = this;
        if (isApplyKitKatTranslucency() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        mToolbar = (Toolbar) findViewById(com.sun.support.R.id.common_toolbar);
        tv_right = (TextView) findViewById(com.sun.support.R.id.tv_right);
        if (null != mToolbar) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * 标题栏显示返回键
     */
    protected void setHomeButton() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    protected void setToolBarTitle(String title) {
        TextView tv = (TextView) findViewById(com.sun.support.R.id.tv_title);
        if (tv != null) {
            tv.setText(title);
        }
    }

    /**
     * 标题栏右边的文字按钮
     */
    protected void setToolBarRight(String text, View.OnClickListener listener) {
        if (tv_right != null) {
            tv_right.setText(text);
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setOnClickListener(listener);
        }
    }

    public void showWaitDialog(boolean cancelable, String text) {
        ShowLoadWindowUtil.showLoadDialog(0.6f, this, cancelable, text);
    }

    public void showWaitDialog(boolean cancelable) {
        ShowLoadWindowUtil.showLoadDialog(0.6f, this, cancelable);
    }

    public void closeWaitDialog() {
        ShowLoadWindowUtil.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getPageName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getPageName());
        MobclickAgent.onPause(this);
    }

    /**
     * 界面上的点击，由子类处理
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * 页面统计用的名字
     */
    public abstract String getPageName();

    protected boolean isApplyKitKatTranslucency() {
        return false;
    }
}
