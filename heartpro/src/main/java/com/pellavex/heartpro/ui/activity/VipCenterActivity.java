/*
 * Shows the user's membership screen: the name, a validity line, artwork and a buy label chosen by
 * membership tier, plus a three-page swipeable comparison of tier benefits. Every onResume
 * rebuilds the screen through initView. initView copies matching entries of App.vips into
 * MyActivity's static blackVip and silverVip, picks one of three looks, and sets qyPage to the
 * page of the current tier. The pager then gets a fresh adapter and moves to qyPage, and the page
 * adapter reads qyPage to title the page of the current tier. Clicks on back, buy and exchange are
 * routed through onClick.
 */
package com.pellavex.heartpro.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.antonyt.infiniteviewpager.InfinitePagerAdapter;
import com.antonyt.infiniteviewpager.InfiniteViewPager;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.bean.HttpEntity.VipEntity;
import com.pellavex.heartpro.core.util.DateUtil;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.pellavex.heartpro.ui.indicator.IndicatorRectPoint;
import com.jalnovel.pellavex.R;

public class VipCenterActivity extends BaseActivity {

    @BindView(R.id.tv_fullname)
    TextView tv_fullname;

    @BindView(R.id.tv_date)
    TextView tv_date;

    @BindView(R.id.tv_buy_vip)
    TextView tv_buy_vip;

    @BindView(R.id.iv_diamond)
    ImageView iv_diamond;
    @BindView(R.id.iv_card)
    ImageView iv_card;
    @BindView(R.id.icPoints)
    IndicatorRectPoint icPoints;
    @BindView(R.id.view_pager)
    InfiniteViewPager view_pager;


    /**
     * Page index of the user's tier: 2 for 黑星 and 1 for 银星. With no tier it is left unchanged, so
     * it is 0 on the first show. initView uses it to position the pager, and the adapter uses it
     * to title the matching page.
     */
    int qyPage = 0;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_vip_center;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    /**
     * Setup runs in onResume instead, so the screen is rebuilt each time it comes back to the
     * foreground.
     */
    @Override
    protected void initViewsAndEvents() {


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so each return redraws the texts and replaces the pager adapter.
        initView();
    }

    void initView() {
        // The name comes from the stored user data under the key fullname.
        if (null != tv_fullname)
            tv_fullname.setText(UserData.getInstance(mContext).getString("fullname"));

        // Scans every entry, and when several names match the same tier, the last match wins. The
        // loop only assigns MyActivity's static fields and never clears them, so a tier set on an
        // earlier pass is kept even when the list no longer contains it.
        if (App.vips != null && App.vips.size() > 0)
            for (VipEntity vip : App.vips) {
                if (null != vip && vip.vipName.contains("黑星"))
                    MyActivity.blackVip = vip;
                if (null != vip && vip.vipName.contains("银星"))
                    MyActivity.silverVip = vip;
            }

        // 黑星 takes precedence: when both tiers are set, the 银星 branch is never reached.
        if (null != MyActivity.blackVip) {
            Drawable drawable = getResources().getDrawable(R.drawable.tag_vip_black);
            // setCompoundDrawables needs explicit bounds; without them the drawable would be drawn
            // at zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_date.setCompoundDrawables(drawable, null, null, null);
            // expireTime is reformatted into a year-month-day date by DateUtil.StringToString.
            tv_date.setText("有效期 " + DateUtil.StringToString(MyActivity.blackVip.expireTime, DateUtil.DateStyle.YYYY_MM_DD));
            iv_diamond.setImageResource(R.drawable.diamond_black);
            iv_card.setImageResource(R.drawable.card_black);
            tv_buy_vip.setText("续费会员");
            // 2 is the index of the 黑星 page in ImagePagerAdapter.
            qyPage = 2;
        } else if (null != MyActivity.silverVip) {
            Drawable drawable = getResources().getDrawable(R.drawable.tag_vip_black);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_date.setCompoundDrawables(drawable, null, null, null);
            tv_date.setText("有效期 " + DateUtil.StringToString(MyActivity.silverVip.expireTime, DateUtil.DateStyle.YYYY_MM_DD));
            iv_diamond.setImageResource(R.drawable.diamond_silver);
            iv_card.setImageResource(R.drawable.card_silver);
            tv_buy_vip.setText("升级/续费会员");
            qyPage = 1;
        } else {
            // No tier: qyPage is not assigned here, so the pager opens at whatever index qyPage
            // already held.
            Drawable drawable = getResources().getDrawable(R.drawable.tag_vip);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_date.setCompoundDrawables(drawable, null, null, null);
            tv_date.setText("暂无有效期");
            iv_diamond.setImageResource(R.drawable.diamond_normal);
            iv_card.setImageResource(R.drawable.card_normal);
            tv_buy_vip.setText("成为会员");
        }


        view_pager.setPageMargin(0);
        // With a limit of 3 on a 3-page adapter, neighbouring pages stay alive while swiping
        // instead of being inflated again.
        view_pager.setOffscreenPageLimit(3);
        // A new adapter on every resume means the pages are built again, so a changed qyPage
        // re-titles them.
        InfinitePagerAdapter infinitePagerAdapter = new InfinitePagerAdapter(new ImagePagerAdapter());
        view_pager.setAdapter(infinitePagerAdapter);
        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            // Example: a selected position of 7 lights indicator point 7 % 3 = 1.
            @Override
            public void onPageSelected(int i) {
                // the infinite pager reports ever-growing positions; map them onto the 3 indicator points
                icPoints.setCurrentIndex(i % 3);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        view_pager.setCurrentItem(qyPage);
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
        return "会员中心";
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    @OnClick({R.id.iv_back, R.id.ll_buy_vip, R.id.tv_exchange})
    public void onClick(View v) {
        // Each case matches an id that the view binder registered; any other id falls through and
        // does nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_buy_vip:
                readyGo(VipQyActivity.class);
                break;
            case R.id.tv_exchange:
                // The exchange screen is opened with mode set to vip in its extras.
                Bundle bundle = new Bundle();
                bundle.putString("mode", "vip");
                readyGo(ExchangeVipActivity.class, bundle);
                break;
        }
    }

    /**
     * Builds the three benefit pages. Page 0 keeps the values from the inflated layout, page 1
     * describes 银星, and page 2 describes 黑星.
     */
    public class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Fixed at three, which matches the modulo used for the indicator in onPageSelected.
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflating with a null parent skips the layout parameters of the root layout; the
            // view is attached further below with addView.
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_vip_qy, null);
            TextView tv_user_type = (TextView) view.findViewById(R.id.tv_user_type);
            TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            CheckBox cb_gj = (CheckBox) view.findViewById(R.id.cb_gj);
            CheckBox cb_zk = (CheckBox) view.findViewById(R.id.cb_zk);
            CheckBox cb_ct = (CheckBox) view.findViewById(R.id.cb_ct);
            CheckBox cb_yx = (CheckBox) view.findViewById(R.id.cb_yx);
            CheckBox cb_lq = (CheckBox) view.findViewById(R.id.cb_lq);
            CheckBox cb_yj = (CheckBox) view.findViewById(R.id.cb_yj);
            CheckBox cb_yl = (CheckBox) view.findViewById(R.id.cb_yl);
            CheckBox cb_tq = (CheckBox) view.findViewById(R.id.cb_tq);

            Log.e("position",position + "");

            // Only the page of the user's own tier gets the title text, and qyPage is read at the
            // moment the page is built.
            if (position == 1) {
                tv_user_type.setText("银星会员");
                if (qyPage == 1) {
                    tv_title.setText("当前已享受");
                }
                // The count is set as literal text and is not computed from the boxes; here six of
                // the eight boxes are checked.
                tv_count.setText("6");

                cb_gj.setChecked(true);
                cb_zk.setChecked(true);
                cb_zk.setText("会员折扣95折");
                cb_ct.setChecked(true);
                cb_yx.setChecked(true);
                cb_lq.setChecked(true);
                cb_yj.setChecked(true);
                cb_yl.setChecked(false);
                cb_tq.setChecked(false);

            }
            if (position == 2) {
                tv_user_type.setText("黑星会员");
                if (qyPage == 2) {
                    tv_title.setText("当前已享受");
                }
                // All eight boxes are checked, which matches the count of 8.
                tv_count.setText("8");

                cb_gj.setChecked(true);
                cb_zk.setChecked(true);
                cb_ct.setChecked(true);
                cb_yx.setChecked(true);
                cb_lq.setChecked(true);
                cb_yj.setChecked(true);
                cb_yl.setChecked(true);
                cb_tq.setChecked(true);
            }

            // The view itself is the page's key object: isViewFromObject compares it by identity,
            // and destroyItem casts it back to remove it.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added and returned as the page's key.
            container.removeView((View) object);
        }
    }



    /**
     * 监听网络变化
     */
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
}
