/*
 * Shows the logged-in user's diary events as a paged list that can be filtered by category.
 * initViewsAndEvents builds a list header with the avatar, the name and four filter tabs, connects
 * pull-to-refresh and load-more to getData, and then starts a refresh. getData posts offset, page
 * size, account and optional type, and merges the parsed response into the adapter. The filter
 * taps, the refresh callbacks and the response handler all share charges_index, request_seq and
 * type. A DiaryRefreshEvent starts a fresh reload.
 */
package com.pellavex.heartpro.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.support.util.common.StringUtils;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.bean.HttpEntity.DiaryEntity;
import com.pellavex.heartpro.core.event.DiaryRefreshEvent;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.adapter.DiaryAdapter;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class DiaryActivity extends BaseActivity {

    @BindView(R.id.list_view)
    ListView list_view;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;

    DiaryAdapter mAdapter;
    ImageView iv_none;

    /**
     * Offset of the first record of the latest page request. It moves by charges_size on each
     * load-more, so the offsets run 0, 20, 40, and it returns to 0 on refresh.
     */
    int charges_index = 0;
    int charges_size = 20;
    /**
     * Incremented for every request. A response whose captured number no longer matches belongs to
     * an older request, for example one made before a filter change, and is ignored.
     */
    private int request_seq = 0;

    /**
     * Sent as the "type" parameter only when it is non-null. The values match what getTagType
     * returns.
     */
    String type;//null (all), feel, food or sport

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_diary;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        mAdapter = new DiaryAdapter(context);
        list_view.setAdapter(mAdapter);

        // iv_none is kept in a field because onFinish shows or hides it after each refresh,
        // depending on whether the adapter is empty.
        View headerView = LayoutInflater.from(context).inflate(R.layout.item_diary_header, null);
        iv_none = headerView.findViewById(R.id.iv_none);
        ImageView iv_head = headerView.findViewById(R.id.iv_head);
        TextView tv_fullname = headerView.findViewById(R.id.tv_fullname);
        TextView tv_all = headerView.findViewById(R.id.tv_all);
        TextView tv_gs = headerView.findViewById(R.id.tv_gs);
        TextView tv_ys = headerView.findViewById(R.id.tv_ys);
        TextView tv_yd = headerView.findViewById(R.id.tv_yd);
        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tabs reload only when the selection changes, so tapping the active tab does
                // nothing. The chosen tab goes to full alpha, the other three dim to 0.3, and the
                // list reloads from offset 0.
                if (type != null) {
                    type = null;
                    tv_all.setAlpha(1f);
                    tv_gs.setAlpha(0.3f);
                    tv_ys.setAlpha(0.3f);
                    tv_yd.setAlpha(0.3f);
                    getData(true);
                }
            }
        });
        tv_gs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"feel".equals(type)) {
                    type = "feel";
                    tv_all.setAlpha(0.3f);
                    tv_gs.setAlpha(1f);
                    tv_ys.setAlpha(0.3f);
                    tv_yd.setAlpha(0.3f);
                    getData(true);
                }
            }
        });
        tv_ys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"food".equals(type)) {
                    type = "food";
                    tv_all.setAlpha(0.3f);
                    tv_gs.setAlpha(0.3f);
                    tv_ys.setAlpha(1f);
                    tv_yd.setAlpha(0.3f);
                    getData(true);
                }
            }
        });
        tv_yd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"sport".equals(type)) {
                    type = "sport";
                    tv_all.setAlpha(0.3f);
                    tv_gs.setAlpha(0.3f);
                    tv_ys.setAlpha(0.3f);
                    tv_yd.setAlpha(1f);
                    getData(true);
                }
            }
        });
        // The avatar is requested only when a non-empty headImage value is stored. Otherwise the
        // header keeps its layout image.
        if (!"".equals(UserData.getInstance(context).getString("headImage"))) {
            ImageLoader.getInstance().displayImage(UserData.getInstance(context).getString("headImage"), iv_head);
        }
        tv_fullname.setText(UserData.getInstance(context).getString("fullname"));
        list_view.addHeaderView(headerView);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                getData(false);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                getData(true);
            }
        });
        // Starts the initial load through the onRefresh callback set above, which calls
        // getData(true).
        refreshLayout.startRefresh();
    }

    @OnClick({com.sun.support.R.id.iv_back, R.id.iv_diary_edit})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.sun.support.R.id.iv_back:
                finish();
                break;
            case R.id.iv_diary_edit:
                readyGo(DiaryTagActivity.class);
                break;
        }
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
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
        return "日记";
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    /**
     * A refresh resets the offset to 0 and turns load-more back on. A load-more advances the
     * offset before the request, so a second load-more from offset 20 asks for index 40 and size
     * 20.
     */
    public void getData(final boolean refresh) {
        if (refresh) {
            charges_index = 0;
            if (refreshLayout != null) {
                refreshLayout.setEnableLoadmore(true);
            }
        } else {
            charges_index += charges_size;
        }
        // The handler captures this number so it can tell whether it still answers the newest
        // request.
        final int seq = ++request_seq;
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("index", charges_index);
        params.put("size", charges_size);
        params.put("account", UserData.getInstance(context).getString("phone"));
        if (type != null) {
            params.put("type", type);
        }
        client.post("http://203.0.113.10/ecgMonitorMvc/ecgMonitor/queryEvents", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // This drops stale results so an older filter or page cannot overwrite newer data.
                if (seq != request_seq) {
                    return;
                }
                String resultStr = new String(bytes);
                if (resultStr != null && !resultStr.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(resultStr);
                        if (!jsonObject.isNull("data")) {
                            List<DiaryEntity> list = JSON.parseArray(jsonObject.getString("data"), DiaryEntity.class);
                            if (mAdapter != null) {
                                // Old rows are cleared only once a parsed data array has arrived.
                                // A failed or data-less refresh leaves the previous list visible.
                                if (refresh) {
                                    mAdapter.datas.clear();
                                }
                                if (list != null && list.size() > 0) {
                                    mAdapter.datas.addAll(list);
                                    // A page shorter than charges_size, such as 7 of 20, means the
                                    // server has no more records, so load-more is turned off. An
                                    // empty page turns it off too.
                                    if (list.size() < charges_size && refreshLayout != null) {
                                        refreshLayout.setEnableLoadmore(false);
                                    }
                                } else if (refreshLayout != null) {
                                    refreshLayout.setEnableLoadmore(false);
                                }
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A failed load-more undoes the advance, for example from 40 back to 20, so the
                // next attempt asks for the same page. This is skipped if a newer request has
                // already reset the offset.
                if (!refresh && seq == request_seq) {
                    charges_index -= charges_size;
                }
            }

            @Override
            public void onFinish() {
                // This runs after both success and failure. It stops the indicator that matches
                // the request type, and after a refresh it shows the empty-state image when the
                // adapter holds nothing.
                if (refreshLayout != null) {
                    if (refresh) {
                        if (mAdapter.getCount() == 0) {
                            iv_none.setVisibility(View.VISIBLE);
                        } else {
                            iv_none.setVisibility(View.GONE);
                        }
                        refreshLayout.finishRefreshing();
                    } else {
                        refreshLayout.finishLoadmore();
                    }
                }
            }
        });
    }

    /**
     * Receives the event-bus refresh signal and reloads from the first page, unless the layout has
     * not been bound yet.
     */
    public void onEvent(DiaryRefreshEvent event) {
        if (refreshLayout != null) {
            refreshLayout.startRefresh();
        }
    }


    /**
     * Maps a fixed set of tag labels to "sport", "food" or "feel", the same strings used as the
     * type filter. A null, empty or unlisted tag returns "".
     */
    public static String getTagType(String tag) {
        String tagString = "";
        if (StringUtils.isEmpty(tag)) {
        } else if (tag.equals("散步") || tag.equals("跑步") || tag.equals("游泳") || tag.equals("跳绳") || tag.equals("骑车") || tag.equals("正念") || tag.equals("瑜伽")
                || tag.equals("太极") || tag.equals("广场舞")) {
            tagString = "sport";
        } else if (tag.equals("早餐") || tag.equals("午餐") || tag.equals("晚餐") || tag.equals("夜宵") || tag.equals("零食") || tag.equals("加餐")) {
            tagString = "food";
        } else if (tag.equals("胸闷") || tag.equals("气促") || tag.equals("心慌") || tag.equals("头晕") || tag.equals("晕厥") || tag.equals("累了")
                || tag.equals("焦虑") || tag.equals("开心") || tag.equals("不开心")) {
            tagString = "feel";
        }
        return tagString;
    }
}
