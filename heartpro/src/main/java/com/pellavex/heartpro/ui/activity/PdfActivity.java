/*
 * Displays a PDF file whose path arrives as the intent extra "path" and lets the user share that
 * file from a share icon. initViewsAndEvents stores the path and loads it into the PDFView, and
 * onClick later reuses the stored path for App.shareFile.
 */
package com.pellavex.heartpro.ui.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.barteksc.pdfviewer.PDFView;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

import java.io.File;

public class PdfActivity extends BaseActivity {


    @BindView(R.id.pdfView)
    PDFView pdfView;

    private String path;

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_pdf;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initViewsAndEvents() {

        // getBundleExtras is left empty, so the extra is read directly from the intent. If the
        // extra is missing, new File(null) throws NullPointerException.
        path = getIntent().getStringExtra("path");
        pdfView.fromFile(new File(path))
                .load();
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
    public String getPageName() {
        return "PDF";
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
    @OnClick({R.id.iv_share})
    public void onClick(View v) {
        // Only iv_share is bound to this handler, so any other id falls through the switch with no
        // effect. Sharing uses the path field set in initViewsAndEvents.
        switch (v.getId()) {
            case R.id.iv_share:
                App.getInstance().shareFile("PDF", "有健康，有钱赚！注册即领5万！",path);
                break;
        }
    }
}
