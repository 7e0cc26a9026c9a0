package com.pellavex.heartpro.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import com.alibaba.fastjson.JSON;
import com.jalnovel.pellavex.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pellavex.heartpro.bean.HttpEntity.RemindEntity;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.adapter.PlanAdapter2;
import com.pellavex.heartpro.ui.base.BaseFragment;
import org.apache.http.Header;
import org.json.JSONObject;
import java.util.List;

/**
 * 某一天的提醒计划（remindMvc/remind/remindsOfDate）
 */
public class PlanFragment extends BaseFragment {
    String date;

    public static PlanFragment newInstance(String date) {
        PlanFragment fragment = new PlanFragment();
        Bundle args = new Bundle();
        args.putString("date", date);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViewsAndEvents() {
        date = getArguments().getString("date");
        final ListView list_view = (ListView) getView().findViewById(R.id.list_view);
        RequestParams params = new RequestParams();
        params.put("account", UserData.getInstance(context).getConversationId());
        params.put("date", date);
        new AsyncHttpClient().post("http://203.0.113.17:8083/remindMvc/remind/remindsOfDate", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject json = new JSONObject(new String(responseBody));
                    if (!json.isNull("data") && getActivity() != null) {
                        List<RemindEntity> list = JSON.parseArray(json.getString("data"), RemindEntity.class);
                        list_view.setAdapter(new PlanAdapter2(getActivity(), list, date));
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
        return R.layout.fragment_list_view;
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
        return "计划";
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
