/*
 * Shows the membership page. On start it fills the avatar and name from stored user data, and on
 * each resume it shows a loading dialog and posts a GetVipEvent. The reply arrives as an
 * UpdateVipEvent, whose handler dismisses the dialog and shows the stored points. It then renders
 * App.vips either as a single card with an expiry date or, for two or more entries, as a scaled
 * pager built from ImagePagerAdapter inside an InfinitePagerAdapter. Clicks on the upgrade button,
 * share row and points row open other activities, and every pager page carries its own upgrade
 * button.
 */
package com.pellavex.heartpro.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.antonyt.infiniteviewpager.InfinitePagerAdapter;
import com.antonyt.infiniteviewpager.InfiniteViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.support.util.PicassoImageLoader.PicassoImageLoader;
import com.support.util.common.ShowLoadWindowUtil;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.bean.HttpEntity.GetVipEvent;
import com.pellavex.heartpro.bean.HttpEntity.UpdateVipEvent;
import com.pellavex.heartpro.bean.HttpEntity.VipEntity;
import com.pellavex.heartpro.core.util.DateUtil;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;
import com.zhy.magicviewpager.transformer.ScaleInTransformer;

import de.greenrobot.event.EventBus;

public class VipActivity extends BaseActivity {
    @BindView(R.id.iv_head)
    ImageView iv_head;
    @BindView(R.id.tv_fullname)
    TextView tv_fullname;
    @BindView(R.id.tv_member)
    TextView tv_member;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.iv_info)
    TextView iv_info;
    @BindView(R.id.view_pager)
    InfiniteViewPager view_pager;
    @BindView(R.id.iv_pic)
    ImageView iv_pic;
    @BindView(R.id.ll_not_vip)
    View ll_not_vip;
    @BindView(R.id.fl)
    FrameLayout fl;
    @BindView(R.id.bt_up_vip)
    Button bt_up_vip;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_vip;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initViewsAndEvents() {

        // The avatar is loaded only when the stored headImage value is non-empty and the view was
        // bound.
        if (!"".equals(UserData.getInstance(mContext).getString("headImage")) && iv_head != null) {
            ImageLoader.getInstance().displayImage(UserData.getInstance(mContext).getString("headImage"), iv_head);
        }
        if (tv_fullname != null) {
            tv_fullname.setText(UserData.getInstance(mContext).getString("fullname"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 获取vip信息
        ShowLoadWindowUtil.showLoadDialog(0.4f, context);
        EventBus.getDefault().post(new GetVipEvent());

    }

    /**
     * Handles the reply to the GetVipEvent posted in onResume. With App.vips null or empty, only
     * the points text changes. One entry fills the header card directly, and more than one hides
     * ll_not_vip and hands the list to the pager.
     */
    public void onEvent(UpdateVipEvent event) {

        ShowLoadWindowUtil.dismiss();
        int intergral = UserData.getInstance(context).getInt("intergral");
        if (iv_info != null) {
            iv_info.setText("积分：" + intergral);
        }
        if (App.vips != null && App.vips.size() > 0) {
            bt_up_vip.setText("升级会员");
            if (App.vips.size() == 1) {
                VipEntity v = App.vips.get(0);
                // The image height is 0.55 of its current width, so an image 600 px wide gets a
                // height of 330 px.
                iv_pic.getLayoutParams().height = (int) (iv_pic.getWidth() * 0.55);
                tv_member.setText(v.vipName + "");
                tv_member.setVisibility(View.VISIBLE);
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_vip);
                // setCompoundDrawables draws nothing without bounds, so the bounds are taken from
                // the drawable's own minimum size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //设置边界
                tv_member.setCompoundDrawables(drawable, null, null, null);
                tv_time.setText("到期时间：" + DateUtil.StringToString(v.expireTime, DateUtil.DateStyle.YYYY_MM_DD));
                tv_time.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(v.vipImg, iv_pic);
            } else {
                ll_not_vip.setVisibility(View.GONE);
                // The single-card picture is blanked with a transparent drawable because each
                // pager page loads its own picture.
                iv_pic.setImageResource(com.sun.support.R.drawable.transparent);

                view_pager.setPageMargin(10);
                // Up to three pages on each side of the current one stay built, so the neighbours
                // shown beside it through the margin and scale transformer are ready.
                view_pager.setOffscreenPageLimit(3);
                view_pager.setPageTransformer(true, new ScaleInTransformer());

                view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        if (App.vips != null) {
                            // The modulo folds any pager position into the list's range; for
                            // example, position 7 with 3 entries selects index 1.
                            VipEntity model = App.vips.get(position % App.vips.size());
                            if (model != null) {
                                tv_member.setText(model.vipName + "");
                                tv_member.setVisibility(View.VISIBLE);
                                tv_time.setText("到期时间：" + DateUtil.StringToString(model.expireTime, DateUtil.DateStyle.YYYY_MM_DD));
                                tv_time.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

                // ImagePagerAdapter is wrapped rather than set directly, and onPageSelected's
                // modulo maps whatever position the wrapper reports back to a list entry.
                PagerAdapter wrappedAdapter = new InfinitePagerAdapter(new ImagePagerAdapter());
                view_pager.setAdapter(wrappedAdapter);

            }
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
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
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    public String getPageName() {
        return "会员中心";
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @OnClick({R.id.bt_up_vip, R.id.ll_share, R.id.ll_integral})
    @Override
    public void onClick(View v) {

        // The three ids match the views wired to this method; any other view falls through and
        // does nothing.
        switch (v.getId()) {
            case R.id.bt_up_vip:
                readyGo(VipBuyActivity.class);
                break;
            case R.id.ll_integral:
                readyGo(IntegralActivity.class);
                break;
            case R.id.ll_share:
                readyGo(ShareActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Builds one card view per App.vips entry and reads App.vips on every call, so the list must
     * stay non-null while the pager uses this adapter.
     */
    public class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return App.vips.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough.
            return view == o;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_vip_center, null);
            ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
            // For a container 1000 px wide and a padding of p, the card image is 550 px tall, the
            // pager 550 + p and the frame fl 550 + 2p. The activity's shared views are resized
            // each time any page is built.
            iv_pic.getLayoutParams().height = (int) (container.getWidth() * 0.55);
            int padding = (int) getResources().getDimension(R.dimen.dp20);
            fl.getLayoutParams().height = (int) (container.getWidth() * 0.55) + padding * 2;
            view_pager.getLayoutParams().height = (int) (container.getWidth() * 0.55) + padding;

            ImageView iv_head = (ImageView) view.findViewById(R.id.iv_head);
            int intergral = UserData.getInstance(context).getInt("intergral");
            TextView iv_info = (TextView) view.findViewById(R.id.iv_info);
            TextView tv_fullname = (TextView) view.findViewById(R.id.tv_fullname);
            TextView tv_member = (TextView) view.findViewById(R.id.tv_member);
            TextView tv_time = (TextView) view.findViewById(R.id.tv_time);

            iv_info.setText("积分：" + intergral);
            // Each page repeats the header's avatar, name and points from stored user data.
            if (!"".equals(UserData.getInstance(mContext).getString("headImage")) && iv_head != null) {
                ImageLoader.getInstance().displayImage(UserData.getInstance(mContext).getString("headImage"), iv_head);
            }
            if (tv_fullname != null) {
                tv_fullname.setText(UserData.getInstance(mContext).getString("fullname"));
            }

            VipEntity v = App.vips.get(position);
            tv_member.setText(v.vipName + "");
            tv_member.setVisibility(View.VISIBLE);
            tv_time.setText("到期时间：" + DateUtil.StringToString(v.expireTime, DateUtil.DateStyle.YYYY_MM_DD));
            // This is the page's own upgrade button, separate from the activity's bound bt_up_vip,
            // so it needs its own listener that opens the same screen.
            view.findViewById(R.id.bt_up_vip).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    readyGo(VipBuyActivity.class);
                }
            });
            // CENTER_CROP fills the fixed-height image area and crops whatever exceeds it.
            iv_pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
            PicassoImageLoader.loadImage(context, App.vips.get(position).vipImg, iv_pic);
            // The page is attached before it is returned because the pager tracks it only through
            // the returned key.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added, once the pager stops keeping that page.
            container.removeView((View) object);
        }
    }

}
