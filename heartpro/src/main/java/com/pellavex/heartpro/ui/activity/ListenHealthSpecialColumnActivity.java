/*
 * Shows one HealthFmEntity passed in the launching extras under the key "model": a header image, a
 * title and a short text. Below them sits a pager with two tabs built from the same entity, an
 * intro page and a programs page. initViewsAndEvents reads model and the bound views, so
 * getBundleExtras must already have stored a non-null model by the time it runs. Network changes
 * are ignored, and the screen enters and leaves with the RIGHT transition.
 */
package com.pellavex.heartpro.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.sun.support.R;
import com.support.util.PicassoImageLoader.PicassoImageLoader;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.bean.HttpEntity.HealthFmEntity;
import com.pellavex.heartpro.core.util.DimenUtil;
import com.pellavex.heartpro.ui.adapter.TabFragmentAdapter;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.pellavex.heartpro.ui.fragment.IntroFragment;
import com.pellavex.heartpro.ui.fragment.SpecialColunmnFragment;

public class ListenHealthSpecialColumnActivity extends BaseActivity {

    /**
     * Set only by getBundleExtras. If the extra is missing it stays null, and initViewsAndEvents
     * then fails on its first read of model.
     */
    HealthFmEntity model;
    @BindView(com.jalnovel.pellavex.R.id.tab_layout)
    TabLayout tab_layout;
    @BindView(com.jalnovel.pellavex.R.id.tv_name)
    TextView tv_name;
    @BindView(com.jalnovel.pellavex.R.id.tv_word)
    TextView tv_word;
    @BindView(com.jalnovel.pellavex.R.id.iv_pic)
    ImageView iv_pic;
    @BindView(com.jalnovel.pellavex.R.id.view_pager)
    ViewPager view_pager;
    /**
     * R in this class is the imported com.sun.support.R, so iv_back's id comes from that library.
     * The other fields use the app's fully qualified R.
     */
    @BindView(R.id.iv_back)
    ImageView iv_back;

    @Override
    public String getPageName() {
        return "专栏";
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // A value under "model" that is not a HealthFmEntity throws ClassCastException here.
        model = (HealthFmEntity) extras.getSerializable("model");
    }

    @Override
    protected int getContentViewLayoutID() {
        return com.jalnovel.pellavex.R.layout.activity_listen_health_special_column;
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
    protected void initViewsAndEvents() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The new height is written straight into the existing layout params before the image is
        // loaded. It is sized by DimenUtil from the screen width.
        iv_pic.getLayoutParams().height = DimenUtil.from(context).getHeight21_9ByWitdh();
        PicassoImageLoader.loadImage(context, model.preImage, iv_pic);
        tv_name.setText(model.title);
        tv_word.setText(model.shortWord);

        // The intro page is added first and the programs page second, so that is the tab order.
        TabFragmentAdapter adapter = new TabFragmentAdapter(getSupportFragmentManager());
        adapter.addItem("简介", IntroFragment.newInstance(model));
        adapter.addItem("节目", SpecialColunmnFragment.newInstance(model.specialColumnNo, 9999));
        view_pager.setAdapter(adapter);
        // This runs after setAdapter so that setupWithViewPager builds its tabs from the adapter's
        // pages.
        tab_layout.setupWithViewPager(view_pager);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {
    }

    @Override
    protected void onNetworkDisConnected() {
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
