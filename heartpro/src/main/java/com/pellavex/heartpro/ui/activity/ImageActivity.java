/*
 * Full-screen viewer for one local image file whose path arrives in the extras. Tapping either
 * view ends the screen. A tap on the image just closes it. A tap on the delete control closes it
 * with RESULT_OK and hands the launching intent back, so the caller can act on that image.
 */
package com.pellavex.heartpro.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

public class ImageActivity extends BaseActivity {

    @BindView(R.id.iv_img)
    ImageView iv_img;

    String path;
    int position;


    @Override
    @OnClick({R.id.iv_delete,R.id.iv_img})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.iv_delete:
                close();
                break;
            case R.id.iv_img:
                // No setResult is called here, so the caller gets the default cancelled result.
                finish();
                break;
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_image;
    }

    @Override
    protected void initViewsAndEvents() {

        ImageLoader.getInstance().displayImage("file://" + path,iv_img);
    }
    @Override
    protected void getBundleExtras(Bundle extras) {
        // Without extras, position stays 0 and path stays null.
        if(extras!=null){
            position = extras.getInt("position");
            path = extras.getString("path");
        }
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }
    void close() {

        // getIntent() is the launching intent, so whatever extras it carried go back to the caller
        // with RESULT_OK.
        setResult(RESULT_OK, getIntent());
        finish();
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
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseAppCompatActivity.TransitionMode.RIGHT;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    public String getPageName() {
        return "饮食运动";
    }

}
