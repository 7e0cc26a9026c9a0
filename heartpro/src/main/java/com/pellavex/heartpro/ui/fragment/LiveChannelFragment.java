package com.pellavex.heartpro.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import com.alibaba.fastjson.JSON;
import com.jalnovel.pellavex.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pellavex.heartpro.bean.HttpEntity.LiveChannelEntity;
import com.pellavex.heartpro.core.event.LiveChannelEvent;
import com.pellavex.heartpro.ui.base.BaseFragment;
import de.greenrobot.event.EventBus;
import org.apache.http.Header;
import org.json.JSONObject;
import java.util.ArrayList;
import java.util.List;

/**
 * 直播的频道，点击切换到该频道
 */
public class LiveChannelFragment extends BaseFragment {
    String liveNo;
    int size;

    public static LiveChannelFragment newInstance(String liveNo, int size) {
        LiveChannelFragment fragment = new LiveChannelFragment();
        Bundle args = new Bundle();
        args.putString("liveNo", liveNo);
        args.putInt("size", size);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViewsAndEvents() {
        liveNo = getArguments().getString("liveNo");
        size = getArguments().getInt("size");
        final ListView listView = (ListView) getView().findViewById(R.id.list_view);
        RequestParams params = new RequestParams();
        params.put("liveNo", liveNo);
        new AsyncHttpClient().post("http://203.0.113.1:8082/liveMvc2/live/queryLiveChannels", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject json = new JSONObject(new String(responseBody));
                    if (json.isNull("data")) {
                        return;
                    }
                    final List<LiveChannelEntity> channels = JSON.parseArray(json.getString("data"), LiveChannelEntity.class);
                    List<String> names = new ArrayList<String>();
                    for (int i = 0; i < channels.size() && i < size; i++) {
                        names.add(channels.get(i).name);
                    }
                    listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            EventBus.getDefault().post(new LiveChannelEvent(channels.get(position).status, channels.get(position).rtmpPullUrl));
                        }
                    });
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
        return "直播频道";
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
