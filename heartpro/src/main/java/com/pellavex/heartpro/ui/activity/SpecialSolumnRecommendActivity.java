/*
 * Lists recommended special columns fetched once from a server. initViewsAndEvents styles the
 * list, turns off pull-to-refresh and calls getRecommend. That method sends an asynchronous POST,
 * parses the response into SpecialColumnRecommend objects and, when any arrive, places them in a
 * new SpecialColumnRecommendAdapter; errors are shown as toasts.
 */
package com.pellavex.heartpro.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.support.util.netstatus.NetUtils;
import com.support.util.widget.XSwipeRefreshLayout;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.bean.HttpEntity.SpecialColumnRecommend;
import com.pellavex.heartpro.core.util.DimenUtil;
import com.pellavex.heartpro.core.widgets.MyListView;
import com.pellavex.heartpro.ui.adapter.SpecialColumnRecommendAdapter;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SpecialSolumnRecommendActivity extends BaseActivity {

    @BindView(R.id.list_view)
    MyListView list_view;

    @BindView(R.id.swipe)
    XSwipeRefreshLayout swipeRefreshLayout;


    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_list_view;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // Items are separated by a 1-pixel light grey line, and 14 dp of padding is converted to
        // pixels and applied to all four sides.
        list_view.setDivider(new ColorDrawable(Color.parseColor("#f4f4f4")));
        list_view.setDividerHeight(1);
        int padding=DimenUtil.dp2px(14);
        list_view.setPadding(padding,padding,padding,padding);
        // Refresh gestures are disabled, so the list is loaded only by the single getRecommend
        // call that follows.
        swipeRefreshLayout.setEnabled(false);
        getRecommend();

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
        return "相关推荐";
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
     * Both fields are replaced on each successful non-empty response rather than updated in place.
     */
    SpecialColumnRecommendAdapter recommendAdapter;
    List<SpecialColumnRecommend> specialColumnRecommendList;

    /**
     * 加载相关推荐
     */
    public void getRecommend() {
        // Each call builds its own client and sends an empty parameter set; results arrive later
        // in the handler callbacks below.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        client.post("http://203.0.113.10:8002/noneSecurity/recommend", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);

                if (s != null && !s.equals("")) {
                    try {
                        JSONObject jsonobject = new JSONObject(s);
                        // A missing or null data field is treated as a failure and the server's
                        // error message is shown as a toast; if error is also absent, getString
                        // throws and the catch below only logs the stack trace.
                        if (!jsonobject.isNull("data")) {
                            specialColumnRecommendList = JSON.parseArray(jsonobject.getString("data"), SpecialColumnRecommend.class);
                            // A null or empty array leaves whatever adapter the list already has.
                            if (specialColumnRecommendList != null && specialColumnRecommendList.size() > 0) {
                                recommendAdapter = new SpecialColumnRecommendAdapter(context, specialColumnRecommendList);
                                // The adapter's count is set to the full list size, so a response
                                // of 5 items gets a count of 5.
                                recommendAdapter.setCount(specialColumnRecommendList.size());
                                list_view.setAdapter(recommendAdapter);
                            }
                        } else {
                            Toast.makeText(mContext, jsonobject.getString("error"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Any transport or HTTP failure shows a generic check-your-network message and
                // leaves the list as it was.
                Toast.makeText(mContext, "加载失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
            }

        });
    }


}
