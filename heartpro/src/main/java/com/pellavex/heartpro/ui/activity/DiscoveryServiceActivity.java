/*
 * Shows one service, chosen by the "serviceNo" extra, and lets the user book or buy it, ask about
 * it, or open the VIP pages. getBundleExtras reads the number and calls getData, which posts it to
 * the server, parses the reply's "data" object into model with fastjson, and fills the title,
 * prices, XIN-or-cash payment choice, banner, recommendations and nine text-and-image sections;
 * onFinish then shows either the data container or the empty notice depending on whether model is
 * set. The success handler also relies on mAdapter, widthPx and options, which initViewsAndEvents
 * creates. onClick reads the same model, xinPrice and cashFee to post EventBus events, start
 * PayActivity with an order, or call getChargeNo to register a free booking. getData overwrites
 * model.fee with the member-discounted price, so every later reader sees the discounted value.
 */
package com.pellavex.heartpro.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.support.util.PicassoImageLoader.PicassoImageLoader;
import com.support.util.common.ShowLoadWindowUtil;
import com.support.util.common.StringUtils;
import com.support.util.common.T;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.app.pager.ImagePagerActivity;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.bean.HttpEntity.DiscoveryServiceEntity;
import com.pellavex.heartpro.bean.HttpEntity.OrderEntity;
import com.pellavex.heartpro.bean.HttpEntity.VipEntity;
import com.pellavex.heartpro.core.event.SentServiceMsgEvent;
import com.pellavex.heartpro.core.event.TabChangeEvent;
import com.pellavex.heartpro.core.util.DateUtil;
import com.pellavex.heartpro.core.util.DimenUtil;
import com.pellavex.heartpro.core.widgets.MyScrollView;
import com.pellavex.heartpro.core.widgets.SvGridView;
import com.pellavex.heartpro.sp.SpDataUtils;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.adapter.ServiceRecommendAdapter;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;
import com.youth.banner.Banner;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscoveryServiceActivity extends BaseActivity {

    @BindView(R.id.tv_open_vip)
    TextView tv_open_vip;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.iv_company)
    ImageView iv_company;
    @BindView(R.id.tv_title2)
    TextView tv_title2;
    @BindView(R.id.tv_company)
    TextView tv_company;
    @BindView(R.id.tv_days)
    TextView tv_days;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.btn_buy)
    Button btn_buy;
    @BindView(R.id.tv_none)
    TextView tv_none;
    @BindView(R.id.ll_data)
    View ll_data;
    @BindView(R.id.ll_text_details)
    View ll_text_details;
    @BindView(R.id.tv_detail)
    TextView tv_detail;
    @BindView(R.id.ll_service)
    LinearLayout ll_service;
    @BindView(R.id.ll_product)
    LinearLayout ll_product;
    @BindView(R.id.ll_days)
    LinearLayout ll_days;
    @BindView(R.id.ll_reason)
    LinearLayout ll_reason;
    @BindView(R.id.ll_achieve)
    LinearLayout ll_achieve;
    @BindView(R.id.ll_care)
    LinearLayout ll_care;
    @BindView(R.id.ll_join)
    LinearLayout ll_join;
    @BindView(R.id.ll_operator)
    LinearLayout ll_operator;
    @BindView(R.id.ll_way)
    LinearLayout ll_way;
    @BindView(R.id.tv_product)
    TextView tv_product;
    @BindView(R.id.tv_reason)
    TextView tv_reason;
    @BindView(R.id.tv_way)
    TextView tv_way;
    @BindView(R.id.tv_achieve)
    TextView tv_achieve;
    @BindView(R.id.tv_operator)
    TextView tv_operator;
    @BindView(R.id.tv_care)
    TextView tv_care;
    @BindView(R.id.tv_join)
    TextView tv_join;
    @BindView(R.id.tv_service)
    TextView tv_service;
    @BindView(R.id.tv_total_price)
    TextView tv_total_price;
    @BindView(R.id.tv_vip_price)
    TextView tv_vip_price;
    @BindView(R.id.ll_service_tag)
    LinearLayout ll_service_tag;
    @BindView(R.id.ll_product_tag)
    LinearLayout ll_product_tag;
    @BindView(R.id.ll_reason_tag)
    LinearLayout ll_reason_tag;
    @BindView(R.id.ll_achieve_tag)
    LinearLayout ll_achieve_tag;
    @BindView(R.id.ll_care_tag)
    LinearLayout ll_care_tag;
    @BindView(R.id.ll_join_tag)
    LinearLayout ll_join_tag;
    @BindView(R.id.ll_days_tag)
    LinearLayout ll_days_tag;
    @BindView(R.id.ll_operator_tag)
    LinearLayout ll_operator_tag;
    @BindView(R.id.ll_way_tag)
    LinearLayout ll_way_tag;
    @BindView(com.sun.support.R.id.scrollView)
    MyScrollView scrollView;
    @BindView(R.id.rl_title_bar)
    View rl_title_bar;
    @BindView(R.id.tv_xin)
    TextView tv_xin;
    /**
     * Created in initViewsAndEvents and filled with recommendations of the same type and subtype
     * once the detail has loaded.
     */
    ServiceRecommendAdapter mAdapter;
    /**
     * Taken from the launch extras; when it is null no request is made and the page keeps its
     * initial layout state.
     */
    String serviceNo;
    /**
     * Null until a successful response is parsed; the consult and buy branches of onClick do
     * nothing while it is null.
     */
    DiscoveryServiceEntity model;
    @BindView(R.id.rb_cash)
    RadioButton rb_cash;
    @BindView(R.id.rb_xin)
    RadioButton rb_xin;
    /**
     * Both are in fee units (cents) and are set by the success handler: xinPrice is the XIN part,
     * capped at half the fee, and cashFee is the rest. They stay 0 until a reply arrives and are
     * used by onClick only when the XIN radio button is checked.
     */
    int xinPrice,cashFee;
    @BindView(R.id.grid_view)
    SvGridView grid_view;
    @BindView(R.id.rg_xin)
    RadioGroup rg_xin;
    @BindView(R.id.iv_back2)
    View iv_back2;

    /**
     * One handler serves all five ids that the view binder wires up, and it tells them apart by
     * view id.
     */
    @Override
    @OnClick({R.id.btn_buy, com.sun.support.R.id.iv_back,R.id.tv_zx,R.id.iv_back2,R.id.tv_open_vip})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_zx:
                // Both values must be present, so a tap before the detail has loaded does nothing
                // and the page stays open.
                if (serviceNo != null && model != null) {
                    String img = "";
                    // Only the first entry of the comma-separated detailImg is used as the
                    // thumbnail, so "a.jpg,b.jpg" gives "a.jpg"; an empty detailImg splits to one
                    // empty string and img stays empty.
                    if (model.detailImg != null)
                        img = model.detailImg.split(",")[0];
                    String localId= UUID.randomUUID().toString();
                    Log.e("zx","click00");
                    // TabChangeEvent(3) is posted before the message event and then the page
                    // closes; model.fee passed here is the value left by getData, already reduced
                    // for black or silver members.
                    EventBus.getDefault().post(new TabChangeEvent(3));
                    EventBus.getDefault().post(new SentServiceMsgEvent(serviceNo, model.title, img,model.fee));

                    finish();
                }
                break;
            case com.sun.support.R.id.iv_back:
                finish();
                break;
            case R.id.iv_back2:
                finish();
                break;
            // Buy takes one of two routes: a free booking through getChargeNo or the VIP dialog
            // when the fee is zero, and PayActivity otherwise.
            case R.id.btn_buy:
                if (model != null) {
                    String img = "";
                    if (model.detailImg != null)
                        img = model.detailImg.split(",")[0];

                    // The fee tested here is the discounted one, so besides a true zero, a 1-cent
                    // fee for a black-star member becomes (int)(1 * 0.9) = 0 and takes the free
                    // route.
                    if (model.fee == 0) {
                        // vips refers to the same list object as App.vips, so the removals below
                        // change the app-wide list. If any entry is left after dropping those
                        // whose vipName equals the literal, the free booking is sent; otherwise
                        // the VIP dialog opens.
                        if (App.vips != null){
                            List<VipEntity> vips=App.vips;
                            Iterator<VipEntity> it=vips.iterator();
                            while (it.hasNext()) {
                                VipEntity vip=it.next();
                                if (vip.vipName.equals("体验会员")) {
                                    it.remove();
                                }
                            }
                            if (vips.size()>0){
                                getChargeNo("service", 0,"服务",model.title, img,model.serviceNo);
                                // break leaves the switch without reaching readyGo, while the
                                // return below leaves onClick after opening the dialog instead.
                                break;
                            }
                        }
                        readyGo(DialogVipActivity.class);
                        return;
                    }

                    // Paid route: the order is built locally and handed to PayActivity as the
                    // "model" extra.
                    OrderEntity.DataEntity paymodel = new OrderEntity.DataEntity();

                    // With XIN chosen, the order carries the split worked out in getData, for
                    // example fee 10000 with a balance of 8000 gives xin 5000 and fee 5000. That
                    // split came from the fee before the member discount, while the cash branch
                    // below uses the discounted model.fee.
                    if (rb_xin.isChecked()){
                        paymodel.fee = cashFee;
                        paymodel.xin=xinPrice;
                    }else {
                        paymodel.fee = model.fee;
                    }
                    paymodel.chargeNo = null;
                    paymodel.timestr = DateUtil.getDateTime(new Date());
                    paymodel.ordername = "服务";
                    paymodel.orderContent = "" + model.title;
                    paymodel.type = "service";
                    paymodel.serviceNo = model.serviceNo;
                    paymodel.serviceType = model.type;
                    paymodel.company = model.companyName;
                    // The order image is set only when detailImg gave a first entry.
                    if (!img.equals(""))
                        paymodel.orderImage = img;

                    Intent intent = new Intent(context, PayActivity.class);
                    intent.putExtra("model", paymodel);
                    context.startActivity(intent);

                }
                break;
            case R.id.tv_open_vip:
                // The VIP page gets position 1 through its bundle.
                Bundle bundle = new Bundle();
                bundle.putInt("position",1);
                readyGo(VipQyActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    /**
     * extras is dereferenced directly; the request is only made when the "serviceNo" key is
     * present.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {
        serviceNo = extras.getString("serviceNo");
        if (serviceNo != null)
            getData();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_discovery_service;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }
    /**
     * Screen width in pixels; the section images are scaled to it once they load.
     */
    int widthPx;
    /**
     * Memory and disk caching, no scaling and EXIF orientation are applied to the section images
     * only; the company logo and product thumbnails use the loader's default options.
     */
    DisplayImageOptions options;
    @Override
    protected void initViewsAndEvents() {
        // The banner loads each image through GlideImageLoader, which hands the path to
        // PicassoImageLoader.
        this.banner.setImageLoader(new GlideImageLoader());
        // 设置banner样式
        this.banner.setBannerStyle(1);
        // 设置指示器位置（当banner模式中有指示器时）
        this.banner.setIndicatorGravity(6);

        mAdapter = new ServiceRecommendAdapter(context);
        grid_view.setAdapter(mAdapter);

        widthPx = DimenUtil.from(this).getWidthPx();
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.NONE)
                .considerExifParams(true)
                .build();

        // The XIN balance label is filled only if MyActivity.basicInfoEntity has already been
        // loaded.
        if (MyActivity.basicInfoEntity!=null){
            tv_xin.setText("我的XIN钻：" + MyActivity.basicInfoEntity.xin);
        }
        // The title bar fades in over the first 300dp of scrolling, converted to pixels for
        // comparison with scroll offsets.
        int bannerHeight= DimenUtil.dp2px(300);
        // The title bar starts fully transparent so the banner shows through at the top of the
        // page.
        rl_title_bar.setAlpha(0);
        // fade the title bar in while scrolling over the banner
        scrollView.setScrollViewListener(new MyScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(MyScrollView scrollView,
                                        int x, int y, int oldx, int oldy) {
                // For example, with bannerHeight 900px, y = 45 gives alpha 0.05 and keeps the
                // floating back button iv_back2 visible, y = 450 gives 0.5 and hides it, and any y
                // beyond 900 pins alpha at 1.
                if (y <= 0) {
                    rl_title_bar.setAlpha(0);
                    iv_back2.setVisibility(View.VISIBLE);
                } else if (y > 0 && y <= bannerHeight) {
                    float scale=(float) y / bannerHeight;
                    rl_title_bar.setAlpha(scale);
                    if (scale<=0.1)
                        iv_back2.setVisibility(View.VISIBLE);
                    else
                        iv_back2.setVisibility(View.GONE);
                } else {
                    rl_title_bar.setAlpha(1);
                    iv_back2.setVisibility(View.GONE);
                }
            }
        });
    }
    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    /**
     * Returns false; this activity only posts events from onClick and declares no subscriber
     * methods.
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
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseAppCompatActivity.TransitionMode.RIGHT;
    }

    @Override
    public String getPageName() {
        return "服务详情";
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
     * Adapter between the banner and the image helper; path is turned into a string with toString
     * before loading.
     */
    public class GlideImageLoader extends com.youth.banner.loader.ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            PicassoImageLoader.loadImage(context, path.toString(), imageView);
        }
    }

    /**
     * Fetches the detail for serviceNo and builds the whole page from the reply; the loading
     * dialog shown in onStart is dismissed in onFinish, which runs after either success or
     * failure.
     */
    public void getData() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("serviceNo", serviceNo);

        client.post("http://203.0.113.10:8084/serviceMvc/service/serviceOfNo",
                params, new AsyncHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        ShowLoadWindowUtil.showLoadDialog(0.4f, context);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {

                        // The body is decoded with the platform default charset.
                        String result = new String(bytes);

                        if (result != null && !result.equals("")) {
                            try {
                                JSONObject json = new JSONObject(result);
                                // A null or missing "data" means the server refused; its "error"
                                // text is shown, and if "error" is missing too, getString throws
                                // and the catch below swallows it.
                                if (json.isNull("data")) {
                                    Toast.makeText(mContext, json.getString("error"), Toast.LENGTH_SHORT).show();
                                } else {

                                    // Each view access below is null-checked, so a view missing
                                    // from the layout only skips its part of the page.
                                    model = JSON.parseObject(json.getString("data"), DiscoveryServiceEntity.class);
                                    if (model != null) {

                                        if (tv_title2 != null)
                                            tv_title2.setText(model.title + "");
                                        if (tv_price != null){
                                            double vipFee=0;
                                            // Example: fee 10000 shows "￥100.0" and a VIP price of
                                            // "90.00"; a free service shows the free label and,
                                            // with vipFee left at 0, a VIP price of "0.00".
                                            if (model.fee == 0) {
                                                tv_price.setText("免费");
                                                tv_price.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                                            } else {
                                                // fee is in cents
                                                double d1=model.fee/100.0;
                                                AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
                                                SpannableString spanString = new SpannableString("￥" + d1);
                                                // Only the first character, the currency sign, is
                                                // shrunk to 14dp; the amount keeps the view's own
                                                // text size.
                                                spanString.setSpan(ass, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                tv_price.setText(spanString);
                                                vipFee=d1*0.9;
                                            }
                                            tv_vip_price.setText("黑星会员价 ¥"+String.format("%.2f",vipFee));
                                        }

                                        // For free services the button becomes a booking button,
                                        // and it is disabled if the saved flag for this service
                                        // and conversation id is true. getChargeNo writes that
                                        // same key when a booking succeeds, so a booking is
                                        // remembered across visits.
                                        if (btn_buy!=null&&model.fee==0){
                                            btn_buy.setText("立即预约");
                                            if (SpDataUtils.getInstance(mContext).getBoolean("pay_"+serviceNo+
                                                    UserData.getInstance(mContext).getConversationId())){
                                                btn_buy.setEnabled(false);
                                                btn_buy.setText("预约成功");
                                            }
                                        }

                                        if (tv_total_price!=null){
                                            // XIN can cover at most half of the fee
                                            double maxF=model.fee/2.0;
                                            // Examples: fee 10000 with a balance of 3000 gives
                                            // xinPrice 3000, cashFee 7000 and the label "3000 +
                                            // ¥70.0". An odd fee of 10001 with a balance of 6000
                                            // gives (int)5000.5 = 5000 and cash 5001. Without
                                            // basicInfoEntity, xinPrice keeps its previous value,
                                            // 0 on the first load.
                                            if (MyActivity.basicInfoEntity!=null){
                                                if (MyActivity.basicInfoEntity.xin>=maxF) {
                                                    xinPrice=(int)maxF;
                                                }else{
                                                    xinPrice=MyActivity.basicInfoEntity.xin;
                                                }
                                            }
                                            cashFee = model.fee - xinPrice;

                                            rb_xin.setText(xinPrice+" + ¥"+(model.fee - xinPrice)/100.0);
                                            // Picking the XIN option copies its label into the
                                            // total and adds the XIN icon; setCompoundDrawables
                                            // does not size the drawable itself, so its bounds are
                                            // set first.
                                            rb_xin.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    tv_total_price.setText(rb_xin.getText().toString());
                                                    Drawable drawable= getResources().getDrawable(R.drawable.ic_xin_checked);
                                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                                    tv_total_price.setCompoundDrawables(drawable, null, null, null);
                                                }
                                            });

                                            // Members get the fee cut in place and truncated to
                                            // whole cents, so 10000 becomes 9000 for black-star or
                                            // 9500 for silver. This runs after xinPrice and
                                            // cashFee were computed, so only the cash option and
                                            // later readers of model.fee see the discount.
                                            if (MyActivity.blackVip!=null) {
                                                model.fee=(int)(model.fee * 0.9);//黑星
                                                tv_open_vip.setText("已开通");
                                            }else if(MyActivity.silverVip!=null){
                                                model.fee=(int)(model.fee * 0.95);//银星
                                                tv_open_vip.setText("立即开通");
                                            }else{
                                                tv_open_vip.setText("立即开通");
                                            }
                                            // When the discounted fee is zero there is nothing to
                                            // split, so the XIN balance and the payment choice are
                                            // hidden.
                                            if (model.fee == 0) {
                                                tv_total_price.setText("免费");
                                                tv_total_price.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                                                tv_xin.setVisibility(View.GONE);
                                                rg_xin.setVisibility(View.GONE);
                                            } else {
                                                double d1=model.fee/100.0;
                                                AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
                                                SpannableString spanString = new SpannableString("￥" + d1);
                                                spanString.setSpan(ass, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                tv_total_price.setText(spanString);

                                                // The cash option shows the discounted price, and
                                                // choosing it copies that label into the total and
                                                // removes the XIN icon.
                                                rb_cash.setText("¥" + d1);
                                                rb_cash.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        tv_total_price.setText(rb_cash.getText().toString());
                                                        tv_total_price.setCompoundDrawables(null, null, null, null);
                                                    }
                                                });
                                            }
                                            // check() selects cash without firing the click
                                            // listeners above, so the total keeps the spanned
                                            // price set just before.
                                            rg_xin.check(R.id.rb_cash);
                                        }

                                        if (tv_detail != null)
                                            tv_detail.setText(model.detail + "");
                                        if (tv_company != null)
                                            tv_company.setText(model.companyName + "");
                                        if (iv_company != null)
                                            ImageLoader.getInstance().displayImage(model.companyImg, iv_company);

                                        // Loads recommendations of the same type and subtype into
                                        // the grid.
                                        mAdapter.getData(model.type, model.subType);

                                        // Each comma-separated detailImg entry becomes one banner
                                        // page, in order.
                                        if (model.detailImg != null && !model.detailImg.equals("")) {
                                            String[] imgs = model.detailImg.split(",");
                                            List<String> images = new ArrayList<>();

                                            for (int i = 0; i < imgs.length; i++) {
                                                images.add(imgs[i]);
                                            }
                                            if (banner != null) {
                                                banner.setImages(images);
                                                banner.start();
                                            }
                                        }

                                        if (ll_text_details != null)
                                            ll_text_details.setVisibility(View.VISIBLE);

                                        // Each section follows the same three steps: its header is
                                        // hidden when both text and images are empty, the text is
                                        // shown when present, and one ImageView is appended per
                                        // comma-separated image URL.
                                        if (StringUtils.isEmpty(model.way) && StringUtils.isEmpty(model.wayImg))
                                            if (ll_way_tag != null)
                                                ll_way_tag.setVisibility(View.GONE);

                                        if (tv_way != null && !StringUtils.isEmpty(model.way)) {
                                            tv_way.setText(model.way + "");
                                            tv_way.setVisibility(View.VISIBLE);
                                        }

                                        if (ll_way != null && model.wayImg != null && !model.wayImg.equals("")) {
                                            String[] imgs = model.wayImg.split(",");

                                            for (String img : imgs) {
                                                // The view is added before loading starts so addView
                                                // gives it default layout params; the completion
                                                // callback changes the height on those params and
                                                // would find null without them.
                                                final ImageView imageView = new ImageView(context);

                                                ll_way.addView(imageView);

                                                ImageLoader.getInstance().displayImage(img, imageView, options, new ImageLoadingListener() {
                                                    @Override
                                                    public void onLoadingStarted(String s, View view) {

                                                    }

                                                    @Override
                                                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                                                    }

                                                    @Override
                                                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                                        // scale to screen width, keeping the aspect ratio
                                                        int h = widthPx * bitmap.getHeight() / bitmap.getWidth();

                                                        // Example: widthPx 1080 and an 800x600 bitmap give
                                                        // 1080 * 600 / 800 = 810 pixels of height;
                                                        // multiplying before dividing keeps integer
                                                        // precision.
                                                        ViewGroup.LayoutParams lp = view.getLayoutParams();
                                                        lp.height = h;
                                                    }

                                                    @Override
                                                    public void onLoadingCancelled(String s, View view) {

                                                    }
                                                });

                                            }
                                        }

                                        // The achievement section repeats the way section's steps
                                        // with its own fields.
                                        if (StringUtils.isEmpty(model.achieve) && StringUtils.isEmpty(model.achieveImg))
                                            if (ll_achieve_tag != null)
                                                ll_achieve_tag.setVisibility(View.GONE);

                                        if (tv_achieve != null && !StringUtils.isEmpty(model.achieve)) {
                                            tv_achieve.setText(model.achieve + "");
                                            tv_achieve.setVisibility(View.VISIBLE);
                                        }

                                        if (ll_achieve != null && model.achieveImg != null && !model.achieveImg.equals("")) {
                                            String[] imgs = model.achieveImg.split(",");

                                            for (String img : imgs) {
                                                final ImageView imageView = new ImageView(context);

                                                ll_achieve.addView(imageView);

                                                ImageLoader.getInstance().displayImage(img, imageView, options, new ImageLoadingListener() {
                                                    @Override
                                                    public void onLoadingStarted(String s, View view) {

                                                    }

                                                    @Override
                                                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                                                    }

                                                    @Override
                                                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                                        // Same width-based height as the way section: width
                                                        // times bitmap height over bitmap width.
                                                        int h = widthPx * bitmap.getHeight() / bitmap.getWidth();

                                                        ViewGroup.LayoutParams lp = view.getLayoutParams();
                                                        lp.height = h;
                                                    }

                                                    @Override
                                                    public void onLoadingCancelled(String s, View view) {

                                                    }
                                                });

                                            }
                                        }

                                        // The operator section repeats the same steps.
                                        if (StringUtils.isEmpty(model.operator) && StringUtils.isEmpty(model.operatorImg))
                                            if (ll_operator_tag != null)
                                                ll_operator_tag.setVisibility(View.GONE);

                                        if (tv_operator != null && !StringUtils.isEmpty(model.operator)) {
                                            tv_operator.setText(model.operator + "");
                                            tv_operator.setVisibility(View.VISIBLE);
                                        }

                                        if (ll_operator != null && model.operatorImg != null && !model.operatorImg.equals("")) {
                                            String[] imgs = model.operatorImg.split(",");

                                            for (String img : imgs) {
                                                final ImageView imageView = new ImageView(context);

                                                ll_operator.addView(imageView);

                                                ImageLoader.getInstance().displayImage(img, imageView, options, new ImageLoadingListener() {
                                                    @Override
                                                    public void onLoadingStarted(String s, View view) {

                                                    }

                                                    @Override
                                                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                                                    }

                                                    @Override
                                                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                                        int h = widthPx * bitmap.getHeight() / bitmap.getWidth();

                                                        ViewGroup.LayoutParams lp = view.getLayoutParams();
                                                        lp.height = h;
                                                    }

                                                    @Override
                                                    public void onLoadingCancelled(String s, View view) {

                                                    }
                                                });

                                            }
                                        }

                                        // The reason section repeats the same steps.
                                        if (StringUtils.isEmpty(model.reason) && StringUtils.isEmpty(model.reasonImg))
                                            if (ll_reason_tag != null)
                                                ll_reason_tag.setVisibility(View.GONE);

                                        if (tv_reason != null && !StringUtils.isEmpty(model.reason)) {
                                            tv_reason.setText(model.reason + "");
                                            tv_reason.setVisibility(View.VISIBLE);
                                        }

                                        if (ll_reason != null && model.reasonImg != null && !model.reasonImg.equals("")) {
                                            String[] imgs = model.reasonImg.split(",");

                                            for (String img : imgs) {
                                                final ImageView imageView = new ImageView(context);

                                                ll_reason.addView(imageView);

                                                ImageLoader.getInstance().displayImage(img, imageView, options, new ImageLoadingListener() {
                                                    @Override
                                                    public void onLoadingStarted(String s, View view) {

                                                    }

                                                    @Override
                                                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                                                    }

                                                    @Override
                                                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                                        int h = widthPx * bitmap.getHeight() / bitmap.getWidth();

                                                        ViewGroup.LayoutParams lp = view.getLayoutParams();
                                                        lp.height = h;
                                                    }

                                                    @Override
                                                    public void onLoadingCancelled(String s, View view) {

                                                    }
                                                });

                                            }
                                        }

                                        // The care section repeats the same steps.
                                        if (StringUtils.isEmpty(model.care) && StringUtils.isEmpty(model.careImg))
                                            if (ll_care_tag != null)
                                                ll_care_tag.setVisibility(View.GONE);

                                        if (tv_care != null && !StringUtils.isEmpty(model.care)) {
                                            tv_care.setText(model.care + "");
                                            tv_care.setVisibility(View.VISIBLE);
                                        }

                                        if (ll_care != null && model.careImg != null && !model.careImg.equals("")) {
                                            String[] imgs = model.careImg.split(",");

                                            for (String img : imgs) {
                                                final ImageView imageView = new ImageView(context);

                                                ll_care.addView(imageView);

                                                ImageLoader.getInstance().displayImage(img, imageView, options, new ImageLoadingListener() {
                                                    @Override
                                                    public void onLoadingStarted(String s, View view) {

                                                    }

                                                    @Override
                                                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                                                    }

                                                    @Override
                                                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                                        int h = widthPx * bitmap.getHeight() / bitmap.getWidth();

                                                        ViewGroup.LayoutParams lp = view.getLayoutParams();
                                                        lp.height = h;
                                                    }

                                                    @Override
                                                    public void onLoadingCancelled(String s, View view) {

                                                    }
                                                });

                                            }
                                        }

                                        // The join section repeats the same steps.
                                        if (StringUtils.isEmpty(model.join) && StringUtils.isEmpty(model.joinImg))
                                            if (ll_join_tag != null)
                                                ll_join_tag.setVisibility(View.GONE);

                                        if (tv_join != null && !StringUtils.isEmpty(model.join)) {
                                            tv_join.setText(model.join + "");
                                            tv_join.setVisibility(View.VISIBLE);
                                        }

                                        if (ll_join != null && model.joinImg != null && !model.joinImg.equals("")) {
                                            String[] imgs = model.joinImg.split(",");

                                            for (String img : imgs) {
                                                final ImageView imageView = new ImageView(context);

                                                ll_join.addView(imageView);

                                                ImageLoader.getInstance().displayImage(img, imageView, options, new ImageLoadingListener() {
                                                    @Override
                                                    public void onLoadingStarted(String s, View view) {

                                                    }

                                                    @Override
                                                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                                                    }

                                                    @Override
                                                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                                        int h = widthPx * bitmap.getHeight() / bitmap.getWidth();

                                                        ViewGroup.LayoutParams lp = view.getLayoutParams();
                                                        lp.height = h;
                                                    }

                                                    @Override
                                                    public void onLoadingCancelled(String s, View view) {

                                                    }
                                                });

                                            }
                                        }

                                        // The service section repeats the same steps.
                                        if (StringUtils.isEmpty(model.service) && StringUtils.isEmpty(model.serviceImg))
                                            if (ll_service_tag != null)
                                                ll_service_tag.setVisibility(View.GONE);

                                        if (tv_service != null && !StringUtils.isEmpty(model.service)) {
                                            tv_service.setText(model.service + "");
                                            tv_service.setVisibility(View.VISIBLE);
                                        }

                                        if (ll_service != null && model.serviceImg != null && !model.serviceImg.equals("")) {
                                            String[] imgs = model.serviceImg.split(",");

                                            for (String img : imgs) {
                                                final ImageView imageView = new ImageView(context);

                                                ll_service.addView(imageView);

                                                ImageLoader.getInstance().displayImage(img, imageView, options, new ImageLoadingListener() {
                                                    @Override
                                                    public void onLoadingStarted(String s, View view) {

                                                    }

                                                    @Override
                                                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                                                    }

                                                    @Override
                                                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                                        int h = widthPx * bitmap.getHeight() / bitmap.getWidth();

                                                        ViewGroup.LayoutParams lp = view.getLayoutParams();
                                                        lp.height = h;
                                                    }

                                                    @Override
                                                    public void onLoadingCancelled(String s, View view) {

                                                    }
                                                });

                                            }
                                        }

                                        // The days section also treats the string "0" as empty, so
                                        // a zero-day value hides the header unless day images
                                        // exist.
                                        if ((StringUtils.isEmpty(model.days) || "0".equals(model.days)) && StringUtils.isEmpty(model.dayImg))
                                            if (ll_days_tag != null)
                                                ll_days_tag.setVisibility(View.GONE);

                                        // The text gets a unit suffix appended, and it is shown
                                        // only for a non-empty value other than "0".
                                        if (tv_days != null && !StringUtils.isEmpty(model.days) && !"0".equals(model.days)) {
                                            tv_days.setText(model.days + "天");
                                            tv_days.setVisibility(View.VISIBLE);
                                        }

                                        if (ll_days != null && model.dayImg != null && !model.dayImg.equals("")) {
                                            String[] imgs = model.dayImg.split(",");

                                            for (String img : imgs) {
                                                final ImageView imageView = new ImageView(context);

                                                ll_days.addView(imageView);

                                                ImageLoader.getInstance().displayImage(img, imageView, options, new ImageLoadingListener() {
                                                    @Override
                                                    public void onLoadingStarted(String s, View view) {

                                                    }

                                                    @Override
                                                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                                                    }

                                                    @Override
                                                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                                        int h = widthPx * bitmap.getHeight() / bitmap.getWidth();

                                                        ViewGroup.LayoutParams lp = view.getLayoutParams();
                                                        lp.height = h;
                                                    }

                                                    @Override
                                                    public void onLoadingCancelled(String s, View view) {

                                                    }
                                                });

                                            }
                                        }

                                        if (StringUtils.isEmpty(model.product) && StringUtils.isEmpty(model.productImg))
                                            if (ll_product_tag != null)
                                                ll_product_tag.setVisibility(View.GONE);

                                        if (tv_product != null && !StringUtils.isEmpty(model.product)) {
                                            tv_product.setText(model.product + "");
                                            tv_product.setVisibility(View.VISIBLE);
                                        }

                                        // Product images form a tappable thumbnail row instead of
                                        // full-width pictures; the views are built even if
                                        // ll_product is missing and are then simply not added.
                                        if (model.productImg != null && !model.productImg.equals("")) {
                                            String[] imgs = model.productImg.split(",");

                                            // The full URL list is shared by every thumbnail's
                                            // click listener, so the pager always receives all
                                            // images.
                                            ArrayList<String> ims=new ArrayList<>();

                                            for (String img : imgs) {
                                                ims.add(img);
                                            }

                                            int i=0;
                                            for(final String img:imgs) {
                                                // The loop counter is copied into a final local so
                                                // each listener keeps its own position; i itself
                                                // keeps changing.
                                                final int index=i;

                                                final ImageView imageView = new ImageView(context);

                                                // Each thumbnail is a square a third of the screen
                                                // wide, for example 360px on a 1080px screen, with
                                                // 10-pixel margins on each side.
                                                int wid= DimenUtil.from(context).getWidthPx() / 3;
                                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(wid, wid);
                                                layoutParams.setMargins(10, 10, 10, 10);
                                                imageView.setLayoutParams(layoutParams);

                                                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                                ImageLoader.getInstance().displayImage(img, imageView);

                                                imageView.setOnClickListener(new View.OnClickListener() {

                                                    @Override
                                                    public void onClick(View view) {
                                                        // Opens the full-screen pager at the tapped
                                                        // thumbnail's index with the complete URL list.
                                                        Intent intent = new Intent(context,ImagePagerActivity.class);
                                                        intent.putExtra("image_index", index);
                                                        intent.putExtra("image_urls",ims);
                                                        context.startActivity(intent);
                                                    }
                                                });

                                                if (ll_product!=null)
                                                ll_product.addView(imageView);

                                                i++;
                                            }
                                        }

                                    }

                                }
                            } catch (JSONException e) {
                                // A JSONException is only logged; model keeps whatever value it
                                // had, so onFinish may show the empty notice.
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        // A network or HTTP failure shows a generic error; onFinish still runs
                        // afterwards and switches the page to the empty notice if model is null.
                        Toast.makeText(mContext, R.string.request_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        ShowLoadWindowUtil.dismiss();
                        // The visible state depends only on whether model was ever set, not on
                        // whether this particular request succeeded.
                        if (model != null) {
                            if (ll_data != null)
                                ll_data.setVisibility(View.VISIBLE);
                            if (tv_none != null)
                                tv_none.setVisibility(View.GONE);
                        } else {
                            if (ll_data != null)
                                ll_data.setVisibility(View.GONE);
                            if (tv_none != null)
                                tv_none.setVisibility(View.VISIBLE);
                        }
                    }
                });

    }

    /**
     * Registers a charge, used from onClick for free bookings with fee 0. The order name and
     * content go inside a JSON "information" string and the account comes from the stored phone
     * value. On success the booking flag is saved and the buy button is locked.
     */
    void getChargeNo(String type,int fee,String ordername,String content,String orderImage,final String serviceNo) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("fee", fee);
        // operaterInfo is always sent as an empty JSON object.
        params.put("operaterInfo", "{}");
        JSONObject information = new JSONObject();
        // put on a JSONObject only throws for a null key or a non-finite number, so this catch
        // does not trigger for these two string values.
        try {
            information.put("ordername", String.valueOf(ordername));
            information.put("orderContent", String.valueOf(content));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("information", information.toString());

        params.put("account", UserData.getInstance(context).getString("phone"));
        params.put("orderImage", orderImage);
        params.put("serviceNo",serviceNo);
        params.put("serviceName", content);


        client.post("http://203.0.113.20:8081/appMvc/addCharge",
                params, new AsyncHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        ShowLoadWindowUtil.showLoadDialog(0.3f, context);
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        String result = new String(bytes);

                        if (result != null && !result.equals("")) {
                            try {
                                JSONObject json = new JSONObject(result);
                                // Success is signalled by a null or missing "error". The saved key
                                // uses model.serviceNo rather than the serviceNo parameter,
                                // matching the key getData reads when the page reopens.
                                if (json.isNull("error")) {
                                    SpDataUtils.getInstance(mContext).save("pay_"+model.serviceNo+
                                            UserData.getInstance(mContext).getConversationId(),true);
                                    if (btn_buy!=null){
                                        btn_buy.setEnabled(false);
                                        btn_buy.setText("预约成功");
                                    }
                                } else {
                                    // A server-side error message is shown as a short toast and
                                    // the button stays enabled for another try.
                                    T.showShort(context, json.getString("error") + "");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        Toast.makeText(mContext, R.string.request_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        // Runs after either outcome, so the dialog opened in onStart is always
                        // dismissed.
                        ShowLoadWindowUtil.dismiss();
                    }
                });

    }
}
