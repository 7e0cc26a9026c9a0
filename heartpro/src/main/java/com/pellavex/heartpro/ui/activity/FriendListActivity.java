/*
 * Shows a paged list of diary entries for the signed-in account's phone, fetched from a remote
 * events endpoint, with pull-to-refresh and load-more from a TwinklingRefreshLayout. Both gestures
 * call getData, which moves the shared offset charges_index by the page size and posts the
 * request. The response handlers then replace or extend the adapter's data. A failed load-more
 * rolls the offset back. onFinish closes whichever gesture started the request and, after a
 * refresh, shows or hides the empty-state view.
 */
package com.pellavex.heartpro.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.bean.HttpEntity.DiaryEntity;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.adapter.DiaryAdapter;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendListActivity extends BaseActivity {
    @BindView(R.id.list_view)
    ListView list_view;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.ll_none)
    View ll_none;
    DiaryAdapter mAdapter;
    String flag;
    String type;

    @Override
    protected void getBundleExtras(Bundle extras) {
        if (extras != null) {
            // The D1 default applies only when extras exist but lack the key; with no extras at
            // all, flag stays null.
            flag = extras.getString("flag", "D1");
        }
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
        mAdapter = new DiaryAdapter(context);
        list_view.setAdapter(mAdapter);
        // Inflated without a parent and added as a list header above the diary rows.
        View view = LayoutInflater.from(context).inflate(R.layout.item_diary_header, null);
        ImageView iv_head = (ImageView) view.findViewById(R.id.iv_head);
        TextView tv_fullname = (TextView) view.findViewById(R.id.tv_fullname);
        TextView tv_all = (TextView) view.findViewById(R.id.tv_all);
        TextView tv_gs = (TextView) view.findViewById(R.id.tv_gs);
        TextView tv_ys = (TextView) view.findViewById(R.id.tv_ys);
        TextView tv_yd = (TextView) view.findViewById(R.id.tv_yd);
        list_view.addHeaderView(view);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {

                getData(true);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                getData(false);
            }
        });
        // Starts the refresh animation, which fires onRefresh and so loads the first page at
        // offset 0.
        refreshLayout.startRefresh();
    }

    /**
     * Offset of the next page and the page size sent to the server; getData advances the offset by
     * the size on load-more and rewinds it on failure.
     */
    int charges_index = 0;
    int charges_size = 20;

    @Override
    protected void onNetworkConnected(NetUtils.NetType netType) {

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
        // The page name is the flag followed by a fixed suffix.
        return flag+"好友";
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
     * Example: a refresh sets offset 0, and two load-mores then request 20 and 40. If the 40
     * request fails, the offset returns to 20, so the next load-more asks for 40 again.
     */
    public void getData(final boolean isRefresh) {
        if (isRefresh) {
            charges_index = 0;
        } else {
            charges_index += charges_size;
        }
        AsyncHttpClient httpclient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("index", charges_index);
        params.put("size", charges_size);
        params.put("account", UserData.getInstance(context).getString("phone"));
        // type is sent only when set; otherwise the server gets just index, size and account.
        if (type != null) {
            params.put("type", type);
        }
        httpclient.post("http://203.0.113.10/ecgMonitorMvc/ecgMonitor/queryEvents", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // Decodes the body with the platform default charset.
                String res = new String(response);

                if (res != null && !res.equals("")) {
                    try {
                        JSONObject json = new JSONObject(res);
                        // A missing or null data field leaves both the list and the offset
                        // unchanged, with no rollback.
                        if (!json.isNull("data")) {
                            List<DiaryEntity> entities = JSON.parseArray(json.getString("data"), DiaryEntity.class);

                            if (mAdapter != null) {
                                //判断是刷新还是加载
                                if (isRefresh) {
                                    // A refresh replaces the list and re-enables load-more, which
                                    // an earlier short page may have turned off.
                                    mAdapter.datas.clear();
                                    if (refreshLayout != null) {
                                        refreshLayout.setEnableLoadmore(true);
                                    }
                                }
                                if (entities != null && entities.size() > 0) {
                                    mAdapter.datas.addAll(entities);
                                    // A page shorter than the size counts as the last one: with
                                    // size 20, a page of 13 entries is added and load-more is
                                    // disabled.
                                    if (entities.size() < charges_size) {
                                        if (refreshLayout != null) {
                                            refreshLayout.setEnableLoadmore(false);
                                        }
                                    }
                                } else {
                                    // An empty or null page also ends paging.
                                    if (refreshLayout != null) {
                                        refreshLayout.setEnableLoadmore(false);
                                    }
                                }
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (JSONException e) {
                        // A body that is not valid JSON counts as a failed page, so a load-more
                        // rewinds the offset just as onFailure does.
                        if (!isRefresh) {
                            charges_index -= charges_size;
                        }
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // Rewinding keeps the offset on the last page actually shown; a refresh needs no
                // rewind because it always restarts at 0.
                if (!isRefresh) {
                    charges_index -= charges_size;
                }
            }

            @Override
            public void onFinish() {
                // onFinish runs after both success and failure, so the layout's refreshing or
                // loading state is closed either way; only a refresh updates the empty view.
                if (refreshLayout != null) {
                    if (isRefresh) {
                        if (mAdapter.getCount() == 0) {
                            ll_none.setVisibility(View.VISIBLE);
                        } else {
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
