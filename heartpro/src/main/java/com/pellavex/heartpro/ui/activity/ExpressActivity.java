/*
 * Shows delivery tracking for one order passed in through the extras. The shipping address and
 * order image come from that entity, while the carrier line, tracking number and route list come
 * from a POST keyed by the order's chargeNo. getBundleExtras must fill model before
 * initViewsAndEvents reads it for the address, the image and the request. The response handler
 * stores expressNo in a field and hands it to ExpressAdapter; onFinish then uses the same field to
 * choose between the empty view and the scroll view. tv_status is passed to the adapter and also
 * watched here.
 */
package com.pellavex.heartpro.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.support.util.PicassoImageLoader.PicassoImageLoader;
import com.support.util.common.StringUtils;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.bean.HttpEntity.OrderEntity;
import com.pellavex.heartpro.core.widgets.SvListView;
import com.pellavex.heartpro.ui.adapter.ExpressAdapter;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

 /**
 * <pre>
 *     @Packagename com.pellavex.heartpro.ui.activity
 *     @desc :  查看快递物流信息
 * </pre>
 */

public class ExpressActivity extends BaseActivity {


    @BindView(R.id.ll_none)
    View ll_none;
    @BindView(com.sun.support.R.id.scrollView)
    View scrollView;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.tv_status)
    TextView tv_status;
    @BindView(R.id.tv_company)
    TextView tv_company;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.iv_pic)
    ImageView iv_pic;
    @BindView(R.id.iv_icon)
    ImageView iv_icon;
    @BindView(R.id.list_view)
    SvListView list_view;
    ExpressAdapter mAdapter;
    OrderEntity.DataEntity model;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Expects a serialized OrderEntity.DataEntity under the "model" key. initViewsAndEvents
        // and getData read model directly, so it must be set here.
        model = (OrderEntity.DataEntity) extras.getSerializable("model");


    }

    @Override
    public String getPageName() {
        return "物流信息";
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_express;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {

        // The watcher is attached before the adapter receives tv_status, so any text set on it
        // afterwards, including from the adapter, is checked.
        tv_status.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only an exact match on the whole text triggers the change, and nothing restores
                // the color when the text later differs.
                if (s.toString().equals("已签收")) {
                    tv_address.setTextColor(Color.parseColor("#7B6EC0"));
                    iv_icon.setImageResource(R.drawable.ic_address2);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mAdapter = new ExpressAdapter(context, tv_status);
        list_view.setAdapter(mAdapter);
        // The request runs asynchronously, so the address and image below are set before any
        // response arrives.
        getData();

        // Joins area, street and address with no separator; Java string concatenation turns a null
        // part into the text "null".
        tv_address.setText("[收货地址]" + model.area + model.street + model.address);

        // An empty or null orderImage skips loading, leaving iv_pic as the layout defines it.
        if (!StringUtils.isEmpty(model.orderImage)) {
            PicassoImageLoader.loadImage(context, model.orderImage, iv_pic);
        }
    }

    /**
     * Set only from the tracking response and read in onFinish to decide which view shows. It
     * stays null when the request fails, "data" is null, or the data has no expressNo.
     */
    String expressNo;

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
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }


    public void getData() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("orderNo", model.chargeNo);
        // onStart shows the wait dialog and onFinish closes it, so the dialog covers the whole
        // request.
        client.post("http://203.0.113.10:8081/expressMvc/express/expressOfOrderNo", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog(true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decodes the body with the platform default charset.
                String json = new String(responseBody);
                if (json != null && !json.equals("")) {
                    try {
                        JSONObject object = new JSONObject(json);
                        // org.json is used only to test and extract "data"; that string is parsed
                        // again with fastjson, whose getString returns null for absent keys.
                        if (!object.isNull("data")) {
                            com.alibaba.fastjson.JSONObject obj = JSON.parseObject(object.getString("data"));
                            String companyType = obj.getString("companyType");
                            expressNo = obj.getString("expressNo");
                            String originalNo = obj.getString("originalNo");

                            // The route list and carrier lines are filled only when a tracking
                            // number came back. Otherwise onFinish shows ll_none.
                            if (!StringUtils.isEmpty(expressNo)) {
                                mAdapter.refresh(expressNo);

                                // Only companyType "sf" fills the carrier and phone labels; any
                                // other type leaves them as the layout defines them.
                                if (companyType.equals("sf")) {
                                    tv_company.setText("顺丰快递：" + originalNo);
                                    tv_phone.setText("官方电话：95338");
                                }
                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


            }

            // A failure leaves expressNo unset, so onFinish shows the empty view.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {


            }

            @Override
            public void onFinish() {
                // onFinish follows both success and failure, so the dialog closes and exactly one
                // of ll_none and scrollView ends up visible.
                closeWaitDialog();
                if (StringUtils.isEmpty(expressNo)) {
                    ll_none.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                } else {
                    ll_none.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                }
            }

        });
    }

}
