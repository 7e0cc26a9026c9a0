package com.pellavex.heartpro.ui.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.Toast;
import com.alibaba.fastjson.JSON;
import com.jalnovel.pellavex.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pellavex.heartpro.bean.HttpEntity.YsydEntity;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.adapter.YsydAdapter;
import com.pellavex.heartpro.ui.base.BaseFragment;
import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 记录过的饮食和运动
 */
public class YsydFragment extends BaseFragment {
    public static YsydFragment newInstance() {
        return new YsydFragment();
    }

    @Override
    protected void initViewsAndEvents() {
    }

    @Override
    protected void onUserVisible() {
        load();
    }

    @Override
    protected void onFirstUserVisible() {
        load();
    }

    void load() {
        final ListView list_view = (ListView) getView().findViewById(R.id.list_view);
        RequestParams params = new RequestParams();
        params.put("account", UserData.getInstance(context).getConversationId());
        new AsyncHttpClient().post("http://203.0.113.10/ecgMonitorMvc/ecgMonitor/queryDietSportEvents", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject json = new JSONObject(new String(responseBody));
                    if (!json.isNull("data")) {
                        list_view.setAdapter(new YsydAdapter(context, JSON.parseArray(json.getString("data"), YsydEntity.class)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (context != null) {
                    Toast.makeText(context, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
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
        return "饮食运动";
    }

    @Override
    protected void onUserInvisible() {
    }
}
