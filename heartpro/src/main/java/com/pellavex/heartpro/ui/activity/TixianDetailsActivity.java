/*
 * Shows the user's withdrawal history as a paged list that reloads on pull-down and appends on
 * pull-up. initViewsAndEvents attaches a TixianAdapter and a refresh listener, then starts a
 * refresh so the first page loads straight away. Both gestures go through getData, which posts the
 * offset and page size to the server and merges the returned data array into the adapter. The
 * offset field charges_index is shared between calls and is adjusted by getData on refresh, on
 * load-more and on failure.
 */
package com.pellavex.heartpro.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.bean.HttpEntity.TixianEntity;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.adapter.TixianAdapter;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class TixianDetailsActivity extends BaseActivity {
    @BindView(R.id.list_view)
    ListView list_view;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    TixianAdapter mAdapter;
    @BindView(R.id.ll_none)
    View ll_none;
    String type;
    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_refresh_list_view;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        mAdapter = new TixianAdapter(context);
        list_view.setAdapter(mAdapter);

        //下拉刷新上拉加载的事件监听。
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
        // Starts the refresh programmatically; the listener above turns it into getData(true).
        refreshLayout.startRefresh();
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
        return "提现明细";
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
     * Paging state: charges_index is the offset of the next page, and charges_size is the page
     * length sent with each request.
     */
    int charges_index = 0;
    int charges_size = 2000;

    public void getData(final boolean refresh) {
        // A refresh restarts at offset 0 and re-enables load-more, which an earlier short page may
        // have disabled. A load-more advances by one page, for example from 0 to 2000.
        if (refresh) {
            charges_index = 0;
            refreshLayout.setEnableLoadmore(true);
        } else {
            charges_index += charges_size;
        }
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();//封装请求数据的
        params.put("index", charges_index);
        params.put("size", charges_size);
        // The user is identified by the phone value saved in UserData, as in the withdrawal
        // request.
        params.put("account", UserData.getInstance(context).getString("phone"));
        client.post("http://203.0.113.1:8085/queryBonusCashes", params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String result = new String(responseBody);
                        if (result != null && !result.equals("")) {
                            JSONObject obj = null;
                            try {
                                obj = new JSONObject(result);
                                if (!obj.isNull("data")) {
                                    // The data value is parsed with fastjson into TixianEntity
                                    // items. When it is missing or null, the adapter is left
                                    // unchanged.
                                    List<TixianEntity> completed = JSON.parseArray(obj.getString("data"), TixianEntity.class);
                                    if (mAdapter != null) {
                                        // Clearing only on refresh makes a load-more append after
                                        // the existing rows instead of replacing them.
                                        if (refresh){
                                            mAdapter.datas.clear();
                                        }
                                        if (completed != null && completed.size() > 0) {
                                            mAdapter.datas.addAll(completed);
                                            // A page shorter than charges_size, for example 150
                                            // rows, is taken as the last one and load-more is
                                            // turned off; an empty page does the same.
                                            if (completed.size() < charges_size) {
                                                if (refreshLayout != null) {
                                                    refreshLayout.setEnableLoadmore(false);//是否启用上拉加载功能
                                                }
                                            }
                                        } else {
                                            if (refreshLayout != null) {
                                                refreshLayout.setEnableLoadmore(false);//是否启用上拉加载功能
                                            }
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
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // This undoes the advance made before the request, so a failed load-more
                        // from 2000 returns the offset to 0 and the next attempt asks for the same
                        // page again.
                        if (!refresh) {
                            charges_index -= charges_size;
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Runs after both success and failure. The empty-state view is updated
                        // only after a refresh, and the matching finish call ends whichever
                        // gesture started this request.
                        if (refreshLayout != null){
                            if (refresh) {
                                if (mAdapter.getCount() == 0){
                                    ll_none.setVisibility(View.VISIBLE);
                                }else {
                                    ll_none.setVisibility(View.GONE);
                                }
                                refreshLayout.finishRefreshing();
                            } else {
                                refreshLayout.finishLoadmore();
                            }
                        }
                    }
                });
    }
}
