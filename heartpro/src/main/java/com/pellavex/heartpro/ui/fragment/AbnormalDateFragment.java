package com.pellavex.heartpro.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.bean.HttpEntity.DateChangeEvent;
import com.pellavex.heartpro.core.util.DateUtil;
import com.pellavex.heartpro.ui.activity.AbnormalPartActivity;
import com.pellavex.heartpro.ui.base.BaseFragment;
import de.greenrobot.event.EventBus;
import java.util.ArrayList;

/**
 * 一页异常发生的时间（最多 6 个），点击一个时间显示它的心电
 */
public class AbnormalDateFragment extends BaseFragment {
    ArrayList<String> dates;

    public static AbnormalDateFragment newInstance(ArrayList<String> dates) {
        AbnormalDateFragment fragment = new AbnormalDateFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("dates", dates);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViewsAndEvents() {
        dates = getArguments().getStringArrayList("dates");
        LinearLayout ll_dates = (LinearLayout) getView().findViewById(R.id.ll_dates);
        for (final String date : dates) {
            TextView tv = new TextView(context);
            tv.setPadding(20, 20, 20, 20);
            tv.setText(DateUtil.longToString(Long.valueOf(date), DateUtil.DateStyle.YYYY_MM_DD_HH_MM));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AbnormalPartActivity.selectDate = date;
                    EventBus.getDefault().post(new DateChangeEvent());
                }
            });
            ll_dates.addView(tv);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_abnormal_date;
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
        return "异常时间";
    }

    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onUserInvisible() {
    }
}
