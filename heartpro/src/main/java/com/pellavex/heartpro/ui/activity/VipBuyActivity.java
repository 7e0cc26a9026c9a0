/*
 * Shows VIP tiers fetched from a server in an endless, scaling carousel and lets the user pick a
 * price option for the shown tier. Buying launches PayActivity with an order built from that pick.
 * initViewsAndEvents starts getData, whose success handler parses the tiers into list and installs
 * the pager adapter. Each page change sets model, rebuilds the privilege text and the price-option
 * tiles, and clicks the first tile. Tile clicks set index, fee and vipDayCode, which onClick and
 * onResume read later, and check a stored paid flag for that tier and option to decide whether the
 * buy button is enabled.
 */
package com.pellavex.heartpro.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.antonyt.infiniteviewpager.InfinitePagerAdapter;
import com.antonyt.infiniteviewpager.InfiniteViewPager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.support.util.PicassoImageLoader.PicassoImageLoader;
import com.support.util.common.ShowLoadWindowUtil;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.bean.HttpEntity.OrderEntity;
import com.pellavex.heartpro.bean.HttpEntity.VipEntity;
import com.pellavex.heartpro.core.util.DateUtil;
import com.pellavex.heartpro.core.util.DimenUtil;
import com.pellavex.heartpro.sp.SpDataUtils;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;
import com.zhy.magicviewpager.transformer.ScaleInTransformer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class VipBuyActivity extends BaseActivity {
    @BindView(R.id.view_pager)
    InfiniteViewPager view_pager;
    @BindView(R.id.radio_group)
    LinearLayout radio_group;
    @BindView(R.id.fl)
    FrameLayout fl;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_day)
    TextView tv_day;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.bt_vip_buy)
    Button bt_vip_buy;
    /**
     * Position of the selected option within model.priceList, set by tile clicks and read again by
     * onResume.
     */
    int index;
    /**
     * Sale fee plus deposit fee of the selected option, in cents, sent unchanged as the order fee.
     */
    int fee;
    String vipDayCode;
    /**
     * The tier on the current pager page; it stays null until the first page is selected, which
     * keeps onClick from building an order early.
     */
    VipEntity model;
    List<VipEntity> list;
    /**
     * Tiles of the current tier in priceList order, so index picks the matching tile.
     */
    List<View> views;
    /**
     * Chosen by page position modulo the list size, so the nth tier gets the nth title background.
     */
    int[] title = {R.drawable.vip_title_1, R.drawable.vip_title_2, R.drawable.vip_title_3, R.drawable.vip_title_4};

    @Override
    @OnClick(R.id.bt_vip_buy)
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bt_vip_buy:
                if (model!=null){
                    OrderEntity.DataEntity paymodel = new OrderEntity.DataEntity();
                    // fee and vipDayCode hold whatever the last tile click stored, so the order
                    // matches the highlighted option.
                    paymodel.fee = fee;
                    paymodel.chargeNo = null;
                    paymodel.timestr = DateUtil.getDateTime(new Date());
                    paymodel.ordername = "" + model.vipName;
                    paymodel.orderContent = "" + model.vipName;
                    paymodel.type = "vip";
                    paymodel.vipNo = model.vipCode;
                    paymodel.vipDayCode = vipDayCode;
                    // The order is handed to PayActivity under the extra key "model".
                    Intent intent = new Intent(context, PayActivity.class);
                    intent.putExtra("model", paymodel);
                    context.startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the stored paid flag whenever the screen returns to the front. If the flag for
        // the selected option has been set in the meantime, the button is disabled.
        if(model!=null && model.priceList!=null) {
            VipEntity.PriceList priceList = model.priceList.get(index);
            if (priceList != null) {
                boolean isPay = SpDataUtils.getInstance(context).getBoolean("pay_" + model.vipCode + priceList.vipDayCode);
                if (isPay) {
                    // This only disables the button; re-enabling it is left to tile clicks.
                    bt_vip_buy.setEnabled(false);
                    bt_vip_buy.setText("已开通");
                }
            }
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_vip_buy;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // getData is asynchronous, so the pager setup below runs first and the page listener is
        // registered before the success handler sets the adapter and current item.
        getData();
        view_pager.setPageMargin(30);
        // Three offscreen pages keep the neighbouring pages built, so ScaleInTransformer has side
        // pages to scale.
        view_pager.setOffscreenPageLimit(3);
        view_pager.setPageTransformer(true, new ScaleInTransformer());
        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (list != null) {
                    // Maps the pager position onto a tier; for example, with 3 tiers, position 7
                    // gives tier 1.
                    model = list.get(position % list.size());
                    if (model.privileges!=null) {
                        String content = "";
                        for (VipEntity.Privileges p : model.privileges) {
                            // Each privilege is followed by a blank line.
                            content += p.privilegeName + "\n\n";
                        }
                        tv_name.setText(model.vipName + "专属权益");
                        tv_name.setBackgroundResource(title[position % list.size()]);
                        tv_content.setText(content + "");
                    }
                    if (model.priceList!=null) {
                        // Tiles and views are rebuilt for each page, so index and the highlighted
                        // tile always refer to the new tier's prices.
                        views = new ArrayList<>();
                        radio_group.removeAllViews();
                        for (int i = 0; i < model.priceList.size(); i++) {
                            final VipEntity.PriceList priceList = model.priceList.get(i);
                            View view = LayoutInflater.from(context).inflate(R.layout.item_vip_day, null);
                            TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
                            TextView tv_vipday = (TextView) view.findViewById(R.id.tv_vipday);
                            TextView tv_original = (TextView) view.findViewById(R.id.tv_original);
                            // The strike-through marks this as the original, pre-sale price.
                            tv_original.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                            // Fees are in cents: above 100 shown as whole units, otherwise with decimals
                            if (priceList.vipSaleFee > 100) {
                                tv_money.setText(priceList.vipSaleFee / 100 + "");
                            } else {
                                tv_money.setText("" + (priceList.vipSaleFee == 0 ? "免费" : priceList.vipSaleFee / 100.0));
                            }
                            // Same split as the sale fee but with no free label, so 0 shows "0.0".
                            if (priceList.vipOriginalFee > 100) {
                                tv_original.setText(priceList.vipOriginalFee / 100 + "");
                            } else {
                                tv_original.setText(priceList.vipOriginalFee / 100.0 + "");
                            }
                            tv_vipday.setText(priceList.vipDay + "");
                            // The tile's position is stored as a string tag and parsed back in the
                            // click handler to set index.
                            view.setTag(i + "");
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Every tile is reset to the plain background before the
                                    // clicked one is highlighted, so exactly one tile looks
                                    // selected.
                                    for (View v : views) {
                                        v.setBackgroundDrawable(getResources().getDrawable(R.drawable.vip_buy_background));
                                    }
                                    index = Integer.valueOf(view.getTag().toString());
                                    views.get(index).setBackgroundDrawable(getResources().getDrawable(R.drawable.vip_buy_background_selected));
                                    VipEntity.PriceList p = model.priceList.get(index);
                                    // The shown price includes the deposit; for example, sale 1990
                                    // plus deposit 10000 gives fee 11990, displayed as "119".
                                    fee = p.vipSaleFee + p.vipDepositFee;
                                    vipDayCode = p.vipDayCode;
                                    if (fee > 100) {
                                        tv_price.setText(fee / 100 + "");
                                    } else {
                                        tv_price.setText(fee / 100.0 + "");
                                    }
                                    // The deposit amount is shown in whole units via integer
                                    // division, so 1050 cents reads as 10.
                                    tv_day.setText("/" + p.vipDay + "(" + (p.isDeposit ? ("包含押金" + p.vipDepositFee / 100 + "元") : "免押金") + ")");

                                    // The key joins the tier code and the option's day code, so
                                    // each option of each tier has its own flag; codes "A" and
                                    // "30" give "pay_A30".
                                    boolean isPay = SpDataUtils.getInstance(context).getBoolean("pay_" + model.vipCode + p.vipDayCode);
                                    if (isPay) {
                                        bt_vip_buy.setText("已开通");
                                        bt_vip_buy.setEnabled(false);
                                    } else {
                                        bt_vip_buy.setText("立即开通");
                                        bt_vip_buy.setEnabled(true);
                                    }
                                }
                            });

                            // Tiles are square, a fifth of the screen width, with a gap of a
                            // thirteenth of the width after every tile except the last.
                            int w = DimenUtil.from(context).getWidthPx() / 5;
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, w);
                            if (i < model.priceList.size() - 1) {
                                layoutParams.rightMargin = DimenUtil.from(context).getWidthPx() / 13;
                            }
                            view.setLayoutParams(layoutParams);
                            radio_group.addView(view);
                            views.add(view);
                            // Clicking the first tile fills fee, vipDayCode, the price text and
                            // the button state for every newly shown tier, without waiting for
                            // user input.
                            if (i == 0) {
                                view.performClick();
                            }
                        }
                        radio_group.setGravity(Gravity.CENTER);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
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
        return "开通会员";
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
        // Sends a POST with no parameters; the result is handled in the callbacks below.
        client.post("http://203.0.113.10/vipMvc/vip/queryVipCodes2", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform's default charset.
                String result = new String(responseBody);
                if (result != null && !result.equals("")) {
                    JSONObject json = null;
                    try {
                        json = new JSONObject(result);
                        // A missing or null "data" field is treated as an error, and the server's
                        // "error" text is shown instead.
                        if (!json.isNull("data")) {
                            list = JSON.parseArray(json.getString("data"), VipEntity.class);

                            // The adapter is installed only when at least one tier arrives, so
                            // ImagePagerAdapter never starts with an empty list.
                            if (list != null && list.size() > 0) {
                                // InfinitePagerAdapter wraps the real adapter so the carousel can
                                // be swiped past the last tier back to the first.
                                PagerAdapter wrappedAdapter = new InfinitePagerAdapter(new ImagePagerAdapter());
                                view_pager.setAdapter(wrappedAdapter);
                                // The starting page comes from the "position" intent extra,
                                // defaulting to 0.
                                view_pager.setCurrentItem(getIntent().getIntExtra("position", 0));
                            }
                        } else {
                            Toast.makeText(mContext, json.getString("error"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onStart() {
                // The loading dialog opened here is closed in onFinish, which this HTTP library
                // calls after both success and failure.
                ShowLoadWindowUtil.showLoadDialog(0.4f, context);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(mContext, R.string.request_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                ShowLoadWindowUtil.dismiss();
            }
        });
    }

    /**
     * Builds one image page per tier from list; InfinitePagerAdapter wraps it to provide the
     * endless scrolling.
     */
    public class ImagePagerAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_vip, null);
            ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
            // The image height is 55% of the pager width. For example, at 1000px wide the image is
            // 550px, the frame 550 plus twice the padding, and the pager 550 plus one padding.
            // These sizes are recomputed each time a page is created.
            iv_pic.getLayoutParams().height = (int) (container.getWidth() * 0.55);
            int padding = (int) getResources().getDimension(R.dimen.dp20);
            fl.getLayoutParams().height = (int) (container.getWidth() * 0.55) + padding * 2;
            view_pager.getLayoutParams().height = (int) (container.getWidth() * 0.55) + padding;
            iv_pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
            PicassoImageLoader.loadImage(context, list.get(position).vipImg, iv_pic);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the object directly works because instantiateItem returns the page view
            // itself, which isViewFromObject also relies on.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // This is the real tier count.
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }
}
