/*
 * Shows a paged, pull-to-refresh list of charge records for the account whose phone number is
 * stored in UserData, optionally filtered by the paid argument. onResume starts the layout's
 * refresh, and its onRefresh callback calls getData(true), while pulling for more calls
 * getData(false). getData moves the shared offset charges_index, posts index, size, account and
 * the optional filter, then parses the response's "data" array. The rows either replace or extend
 * the adapter's datas. onFinish closes whichever indicator was running, and after a refresh it
 * shows ll_none when the list is empty.
 */
package com.pellavex.heartpro.ui.fragment;

import android.content.Context;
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
import com.pellavex.heartpro.bean.HttpEntity.OrderEntity;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.adapter.OrderAdapter;
import com.pellavex.heartpro.ui.base.BaseFragment;
import com.jalnovel.pellavex.R;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderFragment extends BaseFragment {
    @BindView(R.id.list_view)
    ListView list_view;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.ll_none)
    View ll_none;

    OrderAdapter mAdapter;

    /**
     * Optional filter read from the arguments in onCreate. It is added to the request only when
     * non-null.
     */
    String paid;

    /**
     * Offset of the first record requested. A refresh resets it to 0, and each load-more adds
     * charges_size: 0, then 20, then 40. A failed load-more subtracts charges_size again, so a
     * failure at 40 returns it to 20.
     */
    int charges_index = 0;
    int charges_size = 20;

    /**
     * Stores paid in the fragment's arguments rather than a field, so onCreate can read it back if
     * the system recreates the fragment.
     */
    public static OrderFragment newInstance(String paid) {
        OrderFragment fragment = new OrderFragment();
        Bundle args = new Bundle();
        args.putString("paid",paid);
        fragment.setArguments(args);
        return fragment;
    }

    public OrderFragment() {
        // Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            paid = getArguments().getString("paid");
        }
    }

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();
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

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // The adapter is created and attached before the refresh listener is set, because the
        // request callbacks write to mAdapter.datas.
        mAdapter = new OrderAdapter(context);
        list_view.setAdapter(mAdapter);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                getData(false);
            }
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                getData(true);
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // The bound layout is checked for null before the refresh is started.
        if (refreshLayout!=null){
            refreshLayout.startRefresh();
        }
    }
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_list_view_refresh;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }
    public void getData(final boolean refresh){
        if (refresh){
            charges_index = 0;
        }else {
            // The offset is advanced before the request is sent. The failure handler relies on
            // this when it undoes the step.
            charges_index += charges_size;
        }
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("index",charges_index);
        params.put("size",charges_size);
        params.put("account", UserData.getInstance(context).getString("phone"));
        if (paid!=null){
            params.put("paid",paid);
        }
        client.post("http://203.0.113.2:8080/chargeMvc/charge/queryCharges", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                // An empty body leaves the list and load-more state unchanged. onFinish still
                // closes the indicator.
                if (result == null || result.equals("")) {
                } else {
                    try {
                        JSONObject json = new JSONObject(result);
                        // A missing or null "data" key also leaves the list untouched.
                        if (!json.isNull("data")) {
                            List<OrderEntity.DataEntity> list = JSON.parseArray(json.getString("data"), OrderEntity.DataEntity.class);
                            if (list != null && list.size() > 0) {
                                if (mAdapter != null) {
                                    // A refresh replaces the rows, and a load-more appends the new
                                    // page after the existing ones.
                                    if (refresh){
                                        mAdapter.datas.clear();
                                    }
                                    mAdapter.datas.addAll(list);
                                    mAdapter.notifyDataSetChanged();
                                }
                                // a short page means there is nothing more to load
                                if (list.size() < charges_size) {
                                    // With charges_size 20, a page of 13 rows disables load-more.
                                    // A full page of 20 keeps it enabled, so the next load-more
                                    // may return no rows and disable it in the branch below.
                                    if (refreshLayout!=null) {
                                        refreshLayout.setEnableLoadmore(false);
                                    }
                                } else if (refreshLayout!=null) {
                                    refreshLayout.setEnableLoadmore(true);
                                }

                            } else {
                                // An empty refresh clears the stale rows so that ll_none can
                                // appear. An empty load-more keeps the rows already shown.
                                if (refresh && mAdapter != null) {
                                    mAdapter.datas.clear();
                                    mAdapter.notifyDataSetChanged();
                                }
                                if (refreshLayout!=null) {
                                    refreshLayout.setEnableLoadmore(false);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Only load-more advanced the offset, so only a failed load-more rolls it back.
                // That way the next attempt asks for the same page.
                if (!refresh) {
                    charges_index -= charges_size;
                }
                if (error != null) {
                    error.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                // onFinish runs after both success and failure. The empty view is updated only
                // after a refresh, using the adapter's count once any new rows have been applied.
                if (refreshLayout!=null) {
                    if (refresh){
                        if (mAdapter.getCount()==0){
                            ll_none.setVisibility(View.VISIBLE);
                        }else
                            ll_none.setVisibility(View.GONE);
                        refreshLayout.finishRefreshing();
                    }else
                        refreshLayout.finishLoadmore();
                }
            }
        });
    }
}
