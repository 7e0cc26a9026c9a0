/*
 * Shows the user's profile, device connection status and membership badges in a side panel, and
 * routes taps on its items to other activities. On each onResume it first paints cached values
 * from UserData. It then sends two asynchronous POSTs. The account request stores the returned
 * fields in UserData and repaints. The membership request stores its data in UserData and
 * App.vips, rebuilds the badges and posts an UpdateVipEvent. UserData is the shared state that
 * links the network callbacks to the painting code, and event bus handlers repaint or refetch when
 * matching events arrive.
 */
package com.pellavex.heartpro.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.bean.HttpEntity.AccountEntity;
import com.pellavex.heartpro.bean.HttpEntity.GetVipEvent;
import com.pellavex.heartpro.bean.HttpEntity.UpdateVipEvent;
import com.pellavex.heartpro.bean.HttpEntity.VipEntity;
import com.pellavex.heartpro.bean.HttpEntity.VipsEntity;
import com.pellavex.heartpro.core.event.MairuiConnectEvent;
import com.pellavex.heartpro.core.event.UserInfoChangeEvent;
import com.pellavex.heartpro.presenter.impl.AccountPresenterImpl;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.activity.AboutActivity;
import com.pellavex.heartpro.ui.activity.AddressActivity;
import com.pellavex.heartpro.ui.activity.ChatFileActivity;
import com.pellavex.heartpro.ui.activity.CollectionActivity;
import com.pellavex.heartpro.ui.activity.DeviceInfoActivity;
import com.pellavex.heartpro.ui.activity.MoneyActivity;
import com.pellavex.heartpro.ui.activity.OrderActivity;
import com.pellavex.heartpro.ui.activity.SettingActivity;
import com.pellavex.heartpro.ui.activity.UserInfoActivity;
import com.pellavex.heartpro.ui.activity.VipActivity;
import com.pellavex.heartpro.ui.base.BaseFragment;
import com.jalnovel.pellavex.R;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * View fields are injected by ButterKnife through BindView and stay null until binding has
 * happened, which is why most painting code checks them before use.
 */
public class RightFragment extends BaseFragment {

    @BindView(R.id.ll_member)
    LinearLayout ll_member;

    @BindView(R.id.iv_head)
    ImageView iv_head;

    @BindView(R.id.tv_fullname)
    TextView tv_fullname;

    @BindView(R.id.iv_up_vip)
    ImageView iv_up_vip;

    @BindView(R.id.iv_connect)
    ImageView iv_connect;

    @BindView(R.id.tv_connect)
    TextView tv_connect;

    private Button btn_exit;
    private AccountPresenterImpl accountPresenter;

    /**
     * One handler serves all ten clickable ids listed here. The switch passes each id's target
     * activity class to readyGo. Note that iv_head opens SettingActivity while iv_info opens
     * UserInfoActivity.
     */
    @OnClick({
            R.id.iv_up_vip,
            R.id.iv_head,
            R.id.tv_order,
            R.id.tv_money,
            R.id.iv_info,
            R.id.tv_address,
            R.id.tv_chat_file,
            R.id.tv_collection,
            R.id.iv_connect,
            R.id.tv_about,
    })
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_head:
                readyGo(SettingActivity.class);
                break;
            case R.id.iv_up_vip:
                readyGo(VipActivity.class);
                break;
            case R.id.tv_order:
                readyGo(OrderActivity.class);
                break;
            case R.id.tv_money:
                readyGo(MoneyActivity.class);
                break;
            case R.id.tv_about:
                readyGo(AboutActivity.class);
                break;
            case R.id.iv_info:
                readyGo(UserInfoActivity.class);
                break;
            case R.id.iv_connect:
                readyGo(DeviceInfoActivity.class);
                break;
            case R.id.tv_address:
                readyGo(AddressActivity.class);
                break;
            case R.id.tv_chat_file:
                readyGo(ChatFileActivity.class);
                break;
            case R.id.tv_collection:
                readyGo(CollectionActivity.class);
                break;
        }
    }

    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back,
     * so both must use the same constants.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public RightFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment RightFragment.
     */
    public static RightFragment newInstance(String param1, String param2) {
        // Values go into the arguments Bundle rather than fields so that they survive when the
        // framework re-creates the fragment through the empty constructor.
        RightFragment fragment = new RightFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the plain constructor, and in that
        // case both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public String getPageName() {
        return "右侧滑";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * The visibility callbacks are left empty, so all refreshing of this panel happens in onResume
     * and in the event handlers.
     */
    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    /**
     * Returns null, so no loading target view is supplied to the base class.
     */
    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_right;
    }

    @Override
    protected void initViewsAndEvents() {

    }

    /**
     * Returning true opts this fragment into event bus binding, and the onEvent handlers below
     * rely on that to be called.
     */
    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * Cached values are painted first so the panel is filled at once. The two requests then
     * refresh UserData, and getUserInfo calls initView again once its data has been saved.
     */
    @Override
    public void onResume() {
        super.onResume();
        initView();
        getUserInfo();
        getVips();
    }

    /**
     * Paints avatar, name and connection state from cached UserData and App. It is called both
     * from onResume and from the account callback, so it null-checks views that may not be bound
     * yet.
     */
    void initView(){
        // The image load is skipped when the stored headImage is the empty string, and whatever
        // image is already shown stays as it is.
        if (!"".equals(UserData.getInstance(mContext).getString("headImage"))){
            if (iv_head!=null)
                ImageLoader.getInstance().displayImage(UserData.getInstance(mContext).getString("headImage"), iv_head);
        }
        if (tv_fullname!=null)
            tv_fullname.setText(UserData.getInstance(mContext).getString("fullname"));

        // The connection state comes from App.isConnect(), and each branch sets the icon, the text
        // and the text colour together.
        if (iv_connect!=null){
            if (App.getInstance().isConnect()){
                iv_connect.setImageResource(R.drawable.ic_connected);
                tv_connect.setText("已连接");
                tv_connect.setTextColor(Color.parseColor("#6BC1A3"));
            }else {
                iv_connect.setImageResource(R.drawable.ic_not_connect);
                tv_connect.setText("未连接");
                tv_connect.setTextColor(Color.parseColor("#A8A7A7"));
            }
        }

    }

    /**
     * Receives MairuiConnectEvent posts and sets the same icon, text and colour as initView, but
     * from the event's connect flag instead of App.
     */
    public void onEvent(MairuiConnectEvent mairuiConnectEvent){
        if (mairuiConnectEvent.connect){
            iv_connect.setImageResource(R.drawable.ic_connected);
            tv_connect.setText("已连接");
            tv_connect.setTextColor(Color.parseColor("#6BC1A3"));
        }else {
            iv_connect.setImageResource(R.drawable.ic_not_connect);
            tv_connect.setText("未连接");
            tv_connect.setTextColor(Color.parseColor("#A8A7A7"));
        }
    }

    /**
     * Posts the stored phone number to fetch the account record. The handler reads the body as a
     * JSON object whose "data" string holds the account fields.
     */
    void getUserInfo() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("phone", UserData.getInstance(context).getString("phone"));
        AsyncHttpClient client = new AsyncHttpClient();
        // A new AsyncHttpClient is created for each call. Because this runs from onResume on the
        // main thread, the response handler's callbacks are delivered there too, which lets
        // onSuccess touch views.
        client.post("http://203.0.113.1:8081/appMvc/accountOfPhone", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody);
                    JSONObject jsonObject = new JSONObject(response);
                    // isNull is true both when "error" is missing and when it is JSON null. Any
                    // other value skips the whole update.
                    if (jsonObject.isNull("error")) {
                        // fastjson maps the "data" string onto DataEntity. The fifteen saves below
                        // copy its fields into UserData, where initView and other screens read
                        // them.
                        AccountEntity.DataEntity dataEntity = com.alibaba.fastjson.JSON.parseObject(jsonObject.getString("data"), AccountEntity.DataEntity.class);
                        UserData.getInstance(context).save("fullname", dataEntity.getFullname());
                        UserData.getInstance(context).save("headImage", dataEntity.getHeadImage());
                        UserData.getInstance(context).save("age", dataEntity.getAge());
                        UserData.getInstance(context).save("height", dataEntity.getHeight());
                        UserData.getInstance(context).save("weight", dataEntity.getWeight());
                        UserData.getInstance(context).save("sex", dataEntity.getSex());
                        UserData.getInstance(context).save("birthday", dataEntity.getBirthday());
                        UserData.getInstance(context).save("csType", dataEntity.getCsType());
                        UserData.getInstance(context).save("csSex", dataEntity.getCsSex());
                        UserData.getInstance(context).save("company", dataEntity.getCompany());
                        UserData.getInstance(context).save("email", dataEntity.getEmail());
                        UserData.getInstance(context).save("introduction", dataEntity.getIntroduction());
                        UserData.getInstance(context).save("nickname", dataEntity.getNickname());
                        UserData.getInstance(context).save("isVip", dataEntity.getIsVip());
                        UserData.getInstance(context).save("mindrayDeviceNoList", dataEntity.getMindrayDeviceNoList());

                        // Repaints only after every field has been saved, so the name and avatar
                        // shown match the fresh data.
                        initView();
                    }
                } catch (JSONException e) {
                    // A malformed body only prints the stack trace, and the values cached earlier
                    // stay in place.
                    e.printStackTrace();
                }
            }

            // Network failure is silent, so the panel keeps showing the cached values.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Receives GetVipEvent posts and simply re-runs the membership fetch.
     */
    public void onEvent(GetVipEvent vipsEntity) {
        getVips();
    }

    /**
     * Fetches memberships for the stored phone number, sent as "account", and updates UserData,
     * App.vips, the VIP icon and the badge row from the result.
     */
    public void getVips() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("account", UserData.getInstance(context).getString("phone"));
        AsyncHttpClient client = new AsyncHttpClient();
        client.post("http://203.0.113.2/vipMvc/vip/vipsOfAccount", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String result = new String(responseBody);
                    JSONObject resultObj = new JSONObject(result);
                    if (resultObj.isNull("error")) {
                        VipsEntity vipsEntity = JSON.parseObject(resultObj.getString("data"), VipsEntity.class);
                        // knowledgeFree comes from a plain substring test on the raw data text,
                        // not from a parsed field. For example, data containing the word
                        // knowledgeFree anywhere, even inside another value, saves true.
                        if (resultObj.getString("data") != null && resultObj.getString("data").contains("knowledgeFree")) {
                            UserData.getInstance(context).save("knowledgeFree", true);
                        } else {
                            UserData.getInstance(context).save("knowledgeFree", false);
                        }
                        // The raw data string is kept as vipsData alongside the parsed integral
                        // value.
                        UserData.getInstance(context).save("vipsData", resultObj.getString("data"));
                        UserData.getInstance(context).save("intergral", vipsEntity.intergral);
                        // A non-empty list publishes the list through App.vips, switches to the
                        // VIP icon and rebuilds the badges. A null or empty list takes the else
                        // branch.
                        if (vipsEntity.vips != null && vipsEntity.vips.size() > 0) {
                            App.vips = vipsEntity.vips;
                            if (iv_up_vip!=null)
                                iv_up_vip.setImageResource(R.drawable.ic_isvip);
                            if (ll_member!=null) {
                                // Clearing first keeps badges from piling up, since getVips runs
                                // on every onResume and on every GetVipEvent.
                                ll_member.removeAllViews();
                                for (int i = 0; i < vipsEntity.vips.size(); i++) {

                                    VipEntity vipEntity = vipsEntity.vips.get(i);
                                    // Entries that are null or lack a vipName get no badge. For
                                    // example, three entries with one nameless entry produce two
                                    // TextViews.
                                    if (vipEntity!=null&&vipEntity.vipName!=null) {
                                        TextView textView = new TextView(context);
                                        textView.setText(vipEntity.vipName + "");
                                        Drawable drawable = getResources().getDrawable(
                                                R.drawable.ic_vip2);
                                        // setCompoundDrawables needs explicit bounds, so the
                                        // drawable is sized to its minimum width and height before
                                        // it is attached.
                                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                        textView.setCompoundDrawables(drawable, null, null, null);
                                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                                        // Padding and margins are plain pixel values, not dp,
                                        // while the text size is set as 12sp.
                                        textView.setCompoundDrawablePadding(10);
                                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        layoutParams.setMargins(5, 5, 5, 5);
                                        textView.setLayoutParams(layoutParams);
                                        ll_member.addView(textView);
                                    }
                                }
                            }
                        } else {
                            // Clearing App.vips and the badge row keeps a lapsed membership from
                            // still being shown after an earlier fetch.
                            App.vips = null;
                            if (iv_up_vip!=null)
                                iv_up_vip.setImageResource(R.drawable.ic_not_vip);
                            if (ll_member!=null)
                                ll_member.removeAllViews();
                        }
                        // Posted after both branches, but only when the response had no error, so
                        // listeners reread the VIP data that has just been saved.
                        EventBus.getDefault().post(new UpdateVipEvent());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Receives UserInfoChangeEvent posts and repaints only the avatar and name from UserData, each
     * skipped when its stored value is the empty string.
     */
    public void onEvent(UserInfoChangeEvent event){
        if (!"".equals(UserData.getInstance(mContext).getString("headImage")))
            ImageLoader.getInstance().displayImage(UserData.getInstance(mContext).getString("headImage"), iv_head);
        if (!"".equals(UserData.getInstance(mContext).getString("fullname")))
            tv_fullname.setText(UserData.getInstance(mContext).getString("fullname"));
    }
}
