/*
 * Shows the appointment screen: a grid fed by ServiceAdapter and a list of doctors fetched over
 * HTTP for the account stored under "phone". initViewsAndEvents starts the asynchronous POST, then
 * attaches the adapter, so the grid is set up while the request is still in flight. onSuccess
 * parses the "data" array into ServiceDoctoryEntity objects and inflates one row per doctor into
 * ll_doctor. Each row has tag chips, a rating, a photo and two click actions. A booking click
 * posts a text event on the default EventBus and opens HomeActivity. A row click opens
 * DoctorActivity2 with the doctor's expert object.
 */
package com.pellavex.heartpro.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.support.util.PicassoImageLoader.PicassoImageLoader;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.bean.HttpEntity.ServiceDoctoryEntity;
import com.pellavex.heartpro.core.event.SentTextMsgEvent;
import com.pellavex.heartpro.core.util.DimenUtil;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.adapter.ServiceAdapter;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;
import com.zhy.view.flowlayout.FlowLayout;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class FindServiceActivity extends BaseActivity{
    @BindView(R.id.grid_view)GridView grid_view;
    @BindView(R.id.ll_doctor)LinearLayout ll_doctor;
    @BindView(R.id.tv_none_doctor)TextView tv_none_doctor;
    ServiceAdapter mAdapter;
    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    /**
     * The screen is not registered on EventBus; it only posts to the default bus from the booking
     * button.
     */
    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return BaseAppCompatActivity.TransitionMode.RIGHT;
    }
    @Override
    public String getPageName() {
        return "预约服务";
    }
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_service;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // The request is asynchronous, so getDoctors returns before any doctor row exists and the
        // adapter setup below does not wait on the network.
        getDoctors();
        mAdapter = new ServiceAdapter(context);
        grid_view.setAdapter(mAdapter);
        mAdapter.getData();
    }

    /**
     * Sends index 0 and size 99 and never asks for a later page, so one reply is the whole list
     * shown here. A second call is harmless, because each reply that has data clears ll_doctor
     * before refilling it.
     */
    public void getDoctors(){
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("account", UserData.getInstance(mContext).getString("phone"));
        params.put("index",0);
        params.put("size",99);
        // The handler is built on the UI thread, so loopj delivers its callbacks there, and that
        // is what lets onSuccess touch views directly.
        client.post("http://203.0.113.17:8084/appointmentMvc/appointment/queryAppointments2", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();                      //执行前调用，可以显示进度条
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                if (response != null && !response.equals("")){
                    try {
                        JSONObject json = new JSONObject(response);
                        // A reply with no "data" value leaves the current rows and the
                        // empty-message visibility as they were.
                        if (!json.isNull("data")){
                            List<ServiceDoctoryEntity> list_sort = JSON.parseArray(json.getString("data"),ServiceDoctoryEntity.class);
                            // The empty message is shown first and hidden by the first loop pass.
                            // An empty array such as [] ends with no rows and the message visible,
                            // while one doctor or more hides it.
                            tv_none_doctor.setVisibility(View.VISIBLE);
                            ll_doctor.removeAllViews();
                            for (int i = 0;i<list_sort.size();i++){
                                tv_none_doctor.setVisibility(View.GONE);
                                // Declared final so each listener below captures its own entry
                                // rather than a later one from the loop.
                                final ServiceDoctoryEntity serviceDoctoryEntity = list_sort.get(i);
                                View doctor_view = LayoutInflater.from(context).inflate(R.layout.item_service_doctor,null);
                                final TextView tv_name = (TextView) doctor_view.findViewById(R.id.tv_name);
                                TextView tv_hospital = (TextView) doctor_view.findViewById(R.id.tv_hospital);
                                RatingBar rb_star = (RatingBar) doctor_view.findViewById(R.id.rb_star);
                                ImageView iv_head = (ImageView) doctor_view.findViewById(R.id.iv_head);
                                Button bt_yuyue = (Button) doctor_view.findViewById(R.id.bt_yuyue);
                                bt_yuyue.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The phrase is followed by fullname and title with no
                                        // space between them: fullname "A" and title "B" give
                                        // "AB", unlike tv_name below, which separates them with a
                                        // space.
                                        EventBus.getDefault().post(new SentTextMsgEvent("我想预约 "+serviceDoctoryEntity.expert.fullname+serviceDoctoryEntity.expert.title,-1));
                                        readyGo(HomeActivity.class);
                                    }
                                });
                                doctor_view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Bundle bundle = new Bundle();
                                        // The expert object travels as a Serializable under
                                        // "model", so its class has to stay serializable.
                                        bundle.putSerializable("model",serviceDoctoryEntity.expert);
                                        readyGo(DoctorActivity2.class,bundle);
                                    }
                                });
                                PicassoImageLoader.loadImage(context,serviceDoctoryEntity.expert.url,iv_head);
                                tv_name.setText(serviceDoctoryEntity.expert.fullname+" "+serviceDoctoryEntity.expert.title);
                                tv_hospital.setText(serviceDoctoryEntity.expert.hospital);
                                rb_star.setRating(serviceDoctoryEntity.average);
                                FlowLayout ll_tag = (FlowLayout) doctor_view.findViewById(R.id.ll_tag);
                                // Clears any children the inflated layout brought, so only the
                                // parsed tags appear.
                                ll_tag.removeAllViews();
                                // For example, "ECG,Holter" gives two chips and "ECG,,Holter"
                                // gives an empty middle chip. A trailing comma adds nothing,
                                // because split drops trailing empty strings.
                                String[] tags = serviceDoctoryEntity.expert.specialNames.split(",");
                                for (int j = 0 ;j<tags.length;j++){
                                    TextView tv_tag = new TextView(context);
                                    tv_tag.setText(tags[j]);
                                    tv_tag.setTextColor(Color.WHITE);
                                    tv_tag.setBackgroundResource(R.drawable.bg_gray3_radius);
                                    // LinearLayout.LayoutParams extends
                                    // ViewGroup.MarginLayoutParams, which carries the margins set
                                    // below into the flow layout.
                                    LinearLayout.LayoutParams   linlp =
                                            new LinearLayout.LayoutParams(
                                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                                    // 5dp is converted to pixels for the top and right margins,
                                    // which space each chip from the row above and from the next
                                    // chip. The 15 of side padding set below is raw pixels, not
                                    // dp.
                                    int lefet = (int) DimenUtil.from(context).dipToPx(5);
                                    linlp.setMargins(0, lefet, lefet, 0);
                                    tv_tag.setPadding(15,0,15,0);
                                    tv_tag.setLayoutParams(linlp);
                                    ll_tag.addView(tv_tag);
                                }
                                ll_doctor.addView(doctor_view);
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed body is only logged, and the screen keeps its previous
                        // state.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFinish() {

            }

            // A failed request leaves the screen unchanged.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }
}
