/*
 * Shows the membership tiers as a swipeable card carousel, together with the selected tier's
 * perks, title, price and duration, and starts payment for that tier. initViewsAndEvents calls
 * getData, which posts to the server, parses the data array into the static allVipList, and
 * installs a wrapped ImagePagerAdapter with a page listener. Each page selection runs pageChange,
 * which sets vipEntity, fee and vipDayCode. The buy click then packs those three into an order and
 * opens PayActivity. The static silverVip and blackVip fields of MyActivity decide which card is
 * preselected, whether the tag shortcut shows, and whether the buttons read as a renewal.
 */
package com.pellavex.heartpro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.support.util.common.ShowLoadWindowUtil;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.bean.HttpEntity.OrderEntity;
import com.pellavex.heartpro.bean.HttpEntity.VipEntity;
import com.pellavex.heartpro.core.util.DateUtil;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views are injected by the generated ViewBinder and become null again after unbind, which is why
 * the network callback checks view_pager before using it.
 */
public class VipQyActivity extends BaseActivity {
    @BindView(R.id.cb_gj)
    CheckBox cb_gj;
    @BindView(R.id.cb_zk)
    CheckBox cb_zk;
    @BindView(R.id.cb_ct)
    CheckBox cb_ct;
    @BindView(R.id.cb_yx)
    CheckBox cb_yx;
    @BindView(R.id.cb_lq)
    CheckBox cb_lq;
    @BindView(R.id.cb_yj)
    CheckBox cb_yj;
    @BindView(R.id.cb_yl)
    CheckBox cb_yl;
    @BindView(R.id.cb_tq)
    CheckBox cb_tq;
    @BindView(R.id.cb_lq_none)
    CheckBox cb_lq_none;
    @BindView(R.id.cb_yj_none)
    CheckBox cb_yj_none;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_buy)
    TextView tv_buy;
    @BindView(R.id.tv_day)
    TextView tv_day;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.iv_diamond)
    ImageView iv_diamond;
    @BindView(R.id.iv_tag)
    ImageView iv_tag;
    @BindView(R.id.fl)
    FrameLayout fl;
    @BindView(R.id.view_pager)
    InfiniteViewPager view_pager;
    /**
     * Static, so the list outlives this instance and is read by ImagePagerAdapter. It stays null
     * until the first successful load and is replaced on each later one.
     */
    public static List<VipEntity> allVipList;
    /**
     * Tier on the current page, set only by pageChange. It is null until data loads, so a buy tap
     * does nothing before then.
     */
    VipEntity vipEntity;
    /**
     * Cached black-tier entry, set when that page is shown while the user already has a black
     * membership; pageChange later uses it to redirect a silver renewal.
     */
    VipEntity blackVip;

    @Override
    @OnClick({R.id.ll_buy, R.id.iv_back, R.id.iv_tag})
    public void onClick(View view) {
        // One method serves the back, tag and buy views, because the binder routes all three here.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_tag:
                if (view_pager != null) {
                    // Jumps the carousel to item 1. The tag is made visible only for silver
                    // members without black membership (see initViewsAndEvents).
                    view_pager.setCurrentItem(1);
                }
                break;
            case R.id.ll_buy:

                // fee and vipDayCode come from the last pageChange that found a non-empty price
                // list, so they match vipEntity only when that tier has prices.
                if (vipEntity != null) {
                    OrderEntity.DataEntity paymodel = new OrderEntity.DataEntity();
                    paymodel.fee = fee;
                    paymodel.chargeNo = null;
                    paymodel.timestr = DateUtil.getDateTime(new Date());
                    // String concatenation turns a null vipName into the text null instead of
                    // throwing.
                    paymodel.ordername = "" + vipEntity.vipName;
                    paymodel.orderContent = "" + vipEntity.vipName;
                    paymodel.type = "vip";
                    paymodel.vipNo = vipEntity.vipCode;
                    paymodel.vipDayCode = vipDayCode;
                    Intent intent = new Intent(context, PayActivity.class);
                    intent.putExtra("model", paymodel);
                    context.startActivity(intent);
                }

                break;
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_vip_qy;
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
    protected void initViewsAndEvents() {
        // The tag shortcut is made visible only for silver members who lack black membership;
        // otherwise its visibility stays as the layout defines it.
        if (MyActivity.silverVip != null && MyActivity.blackVip == null) {
            iv_tag.setVisibility(View.VISIBLE);
        }
        getData();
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
        return "会员权益";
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
     * fee is the price in hundredths, since the display divides it by 100. vipDayCode is the plan
     * code of the shown tier. Both are written by pageChange and read by the buy click.
     */
    int fee;
    String vipDayCode;

    /**
     * Resets all ten perk boxes to GONE, then reveals the set for the tier at index by matching
     * text in vipName. A name matching neither branch leaves every perk hidden but still updates
     * the title and price.
     */
    void pageChange(int index) {
        cb_gj.setVisibility(View.GONE);
        cb_zk.setVisibility(View.GONE);
        cb_ct.setVisibility(View.GONE);
        cb_yx.setVisibility(View.GONE);
        cb_lq.setVisibility(View.GONE);
        cb_yj.setVisibility(View.GONE);
        cb_yl.setVisibility(View.GONE);
        cb_tq.setVisibility(View.GONE);
        cb_lq_none.setVisibility(View.GONE);
        cb_yj_none.setVisibility(View.GONE);
        if (allVipList != null) {
            // The modulo keeps any pager position inside the list: with two tiers, index 3 selects
            // element 1.
            vipEntity = allVipList.get(index % allVipList.size());
            if (vipEntity != null) {
                tv_title.setText("成为" + vipEntity.vipName);
                tv_buy.setText("成为" + vipEntity.vipName);
                // The branch for names containing 黑 shows eight perk boxes, sets its own discount
                // text, and switches to renewal wording for existing black members.
                if (vipEntity.vipName.contains("黑")) {
                    iv_diamond.setImageResource(R.drawable.diamond_black);
                    cb_gj.setVisibility(View.VISIBLE);
                    cb_zk.setVisibility(View.VISIBLE);
                    cb_zk.setText("会员折扣9折");
                    cb_ct.setVisibility(View.VISIBLE);
                    cb_yx.setVisibility(View.VISIBLE);
                    cb_lq.setVisibility(View.VISIBLE);
                    cb_yj.setVisibility(View.VISIBLE);
                    cb_yl.setVisibility(View.VISIBLE);
                    cb_tq.setVisibility(View.VISIBLE);
                    if (MyActivity.blackVip != null) {
                        tv_title.setText("您当前已经是" + vipEntity.vipName);
                        tv_buy.setText("续费" + vipEntity.vipName);
                        blackVip = vipEntity;
                    }
                }
                if (vipEntity.vipName.contains("银")) {

                    iv_diamond.setImageResource(R.drawable.diamond_silver);
                    cb_gj.setVisibility(View.VISIBLE);
                    cb_zk.setVisibility(View.VISIBLE);
                    cb_zk.setText("会员折扣95折");
                    cb_ct.setVisibility(View.VISIBLE);
                    cb_yx.setVisibility(View.VISIBLE);
                    cb_lq.setVisibility(View.VISIBLE);
                    cb_yj.setVisibility(View.VISIBLE);
                    // INVISIBLE hides the two _none boxes but keeps their layout space, unlike the
                    // GONE reset above.
                    cb_lq_none.setVisibility(View.INVISIBLE);
                    cb_yj_none.setVisibility(View.INVISIBLE);
                    if (MyActivity.silverVip != null) {
                        tv_title.setText("您当前已经是" + vipEntity.vipName);
                        // A silver member whose black page was already shown as a black member
                        // gets vipEntity swapped to blackVip. The renewal button, fee and order
                        // then target the black tier while the silver card is displayed.
                        if (blackVip != null) {
                            vipEntity = blackVip;
                        }
                        tv_buy.setText("续费" + vipEntity.vipName);
                    }
                }
                if (vipEntity.priceList != null && vipEntity.priceList.size() > 0) {
                    VipEntity.PriceList p = vipEntity.priceList.get(0);
                    // Only the first price plan is used, and fee adds the sale and deposit parts.
                    // Example: 1990 + 0 gives 1990, shown as 19/ because integer division drops
                    // the remainder. A fee of 50 takes the else branch and shows 0.5/, and exactly
                    // 100 shows 1.0/.
                    fee = p.vipSaleFee + p.vipDepositFee;
                    vipDayCode = p.vipDayCode;
                    if (fee > 100) {
                        tv_price.setText(fee / 100 + "/");
                    } else {
                        tv_price.setText((fee / 100D) + "/");
                    }
                    if (p.vipDepositFee > 0) {
                        // The deposit is shown in whole units by integer division, so a deposit of
                        // 5000 appends 50.
                        tv_day.setText(p.vipDay + "(含押金" + (p.vipDepositFee / 100) + "元)");
                    } else {
                        tv_day.setText("" + p.vipDay);
                    }
                }
            }
        }
    }

    /**
     * 查询会员列表信息
     */
    public void getData() {

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The request carries no parameters; the handler's onStart and onFinish bracket it with
        // the loading dialog.
        client.post("http://203.0.113.10/vipMvc/vip/queryVipCodes2", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                // Decoded with the platform default charset.
                String result = new String(responseBytes);

                if (result != null && !result.equals("")) {
                    try {
                        JSONObject json = new JSONObject(result);
                        // A null or absent data field is treated as a server error and its error
                        // text is toasted. If error is also missing, getString throws and the
                        // catch below only logs it.
                        if (!json.isNull("data")) {
                            allVipList = JSON.parseArray(json.getString("data"), VipEntity.class);

                            // view_pager may already be null if the activity was unbound before
                            // the response arrived. An empty list leaves the pager without an
                            // adapter.
                            if (allVipList != null && allVipList.size() > 0 && view_pager != null) {
                                view_pager.setPageMargin(0);
                                view_pager.setOffscreenPageLimit(3);
                                // ImagePagerAdapter is wrapped by InfinitePagerAdapter, and
                                // pageChange's modulo maps the positions it reports back onto the
                                // list.
                                PagerAdapter adapter = new InfinitePagerAdapter(new ImagePagerAdapter());
                                view_pager.setAdapter(adapter);
                                view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                    }

                                    @Override
                                    public void onPageSelected(int position) {
                                        // Only page selection matters: it refreshes the detail
                                        // area for the newly shown tier.
                                        pageChange(position);
                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int state) {

                                    }
                                });
                                // Black members start on item 1; others start at the caller's
                                // position extra, which defaults to 0.
                                if (MyActivity.blackVip != null) {
                                    view_pager.setCurrentItem(1);
                                } else {
                                    int position = getIntent().getIntExtra("position", 0);
                                    if (position == 0) {
                                        // For position 0, pageChange is called directly, so the
                                        // details get filled without depending on a selection
                                        // callback for the starting page.
                                        pageChange(position);
                                    } else {
                                        view_pager.setCurrentItem(position);
                                    }
                                }
                            }
                        } else {
                            Toast.makeText(mContext, json.getString("error"), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onStart() {
                ShowLoadWindowUtil.showLoadDialog(.4f, context);
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes,
                                  Throwable error) {

                // Failures only show a toast; allVipList and the pager keep their previous state.
                Toast.makeText(mContext, R.string.request_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                // onFinish runs on both success and failure, so the dialog opened in onStart is
                // closed either way.
                ShowLoadWindowUtil.dismiss();
            }
        });

    }


    /**
     * Builds one ImageView per tier, choosing the card image from the tier's name; a name matching
     * neither check gets an empty ImageView.
     */
    public class ImagePagerAdapter extends PagerAdapter {

        int[] imgRes = {R.drawable.card_silver_small, R.drawable.card_black_small};

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            // Indexes allVipList by the raw position it receives, with no modulo wrap as in
            // pageChange.
            if (allVipList != null && allVipList.get(position) != null) {
                if (allVipList.get(position).vipName.contains("银")) {
                    imageView.setImageResource(imgRes[0]);
                } else if (allVipList.get(position).vipName.contains("黑")) {
                    imageView.setImageResource(imgRes[1]);
                }
            }
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Reads the static list, which getData has confirmed non-empty before installing this
            // adapter.
            return allVipList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page's key object is the ImageView itself, as returned by instantiateItem.
            return view == o;
        }
    }
}
