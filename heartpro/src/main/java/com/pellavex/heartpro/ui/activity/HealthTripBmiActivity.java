/*
 * Displays a BMI value passed in the starting Intent. The value falls into one of five ranges, and
 * the matching face label shows the number with its category while the description gives advice.
 * The other four labels stay hidden.
 */
package com.pellavex.heartpro.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

public class HealthTripBmiActivity extends BaseActivity {
    @BindView(R.id.tv_face1)
    TextView tv_face1;
    @BindView(R.id.tv_face2)
    TextView tv_face2;
    @BindView(R.id.tv_face3)
    TextView tv_face3;
    @BindView(R.id.tv_face4)
    TextView tv_face4;
    @BindView(R.id.tv_face5)
    TextView tv_face5;
    @BindView(R.id.tv_bmi_description)
    TextView tv_bmi_description;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_bmi;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // The value comes straight from the Intent, not the Bundle handled in getBundleExtras; a
        // missing "bmi" extra reads as 0, which falls in the lowest range.
        initBMI(getIntent().getDoubleExtra("bmi",0));

    }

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
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseAppCompatActivity.TransitionMode.RIGHT;
    }

    @Override
    public String getPageName() {
        return "关于BMI";
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }
    /**
     * All five labels are hidden first so that exactly one, picked by the half-open ranges below
     * 18.5, 18.5–24, 24–28, 28–35 and 35 or more, is shown. NaN fails every comparison, so no
     * label appears and the description keeps its layout text.
     */
    void initBMI(double bmi){
        tv_face1.setVisibility(View.INVISIBLE);
        tv_face2.setVisibility(View.INVISIBLE);
        tv_face3.setVisibility(View.INVISIBLE);
        tv_face4.setVisibility(View.INVISIBLE);
        tv_face5.setVisibility(View.INVISIBLE);
        String txt;
        if (bmi<18.5){
            txt="过轻";
            tv_face1.setVisibility(View.VISIBLE);
            // One decimal place is used: 22.46 becomes "22.5" followed by the category in
            // brackets, and it goes to the second label because 18.5 ≤ 22.46 < 24.
            txt=String.format("%.1f",bmi)+"("+txt+")";
            tv_face1.setText(""+txt);;
            tv_bmi_description.setText("目前BMI指数 过轻，您过度苗条，应增加营养和锻炼。");

        }else if (bmi>=18.5&&bmi<24){
            txt="正常";
            tv_face2.setVisibility(View.VISIBLE);
            txt=String.format("%.1f",bmi)+"("+txt+")";
            tv_face2.setText(""+txt);;
            tv_bmi_description.setText("目前BMI指数 正常，身材指数完美，要继续保持哦！");

        }else if (bmi>=24&&bmi<28){
            txt="过重";
            tv_face3.setVisibility(View.VISIBLE);
            txt=String.format("%.1f",bmi)+"("+txt+")";
            tv_face3.setText(""+txt);;
            tv_bmi_description.setText("目前BMI指数 体重过重，该减肥了！");

        }else if (bmi>=28&&bmi<35){
            txt="过胖";
            tv_face4.setVisibility(View.VISIBLE);
            txt=String.format("%.1f",bmi)+"("+txt+")";
            tv_face4.setText(""+txt);
            tv_bmi_description.setText("目前BMI指数 过于肥胖，减肥已是您的头等大事！");
        }else if (bmi>=35){
            txt="肥胖";
            tv_face5.setVisibility(View.VISIBLE);
            txt=String.format("%.1f",bmi)+"("+txt+")";
            tv_bmi_description.setText("目前BMI指数 重度肥胖，肥胖将危及您的健康！");
            tv_face5.setText(""+txt);;
        }
    }
}
