/*
 * Shows a four-page swipeable introduction with a tablet-style, fading page transition and a dot
 * indicator that follows the swipe. The pager adapter inflates one layout per page and keeps each
 * inflated view in viewList. The page-selected callback reads viewList by position to play an
 * entrance animation on that page's floating image. Scroll callbacks pass the current page and
 * drag fraction to IndicatorCirclePoint so its filled dot slides between dots. Tapping the last
 * page or its skip view stores an install flag and replaces this screen with the login screen.
 */
package com.pellavex.heartpro.ui.indicator;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.pellavex.heartpro.core.util.DimenUtil;
import com.pellavex.heartpro.sp.SpDataUtils;
import com.pellavex.heartpro.ui.activity.Login2Activity;
import com.jalnovel.pellavex.R;

import java.util.ArrayList;
import java.util.List;

public class IndicatorActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private JazzyViewPager vpIndicator;
    private IndicatorAdapter vpAdapter;
    private IndicatorCirclePoint icPoint;

    /**
     * Number of intro pages; it drives the adapter's count and must match the four layouts handled
     * in instantiateItem.
     */
    private int mPageCount = 4;
    /**
     * Holds the inflated page views in the order they were created; onPageSelected indexes it by
     * page position, so the view for page n must be the nth one added.
     */
    List<View> viewList=new ArrayList<View>();





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indicator);

        icPoint = (IndicatorCirclePoint) findViewById(R.id.icPoints);
        vpIndicator = (JazzyViewPager) findViewById(R.id.vpIndicator);
        vpIndicator.setTransitionEffect(JazzyViewPager.TransitionEffect.Tablet);
        vpIndicator.setFadeEnabled(true);
        // Keeping up to four pages on each side of the current one covers all four pages, so once
        // built they stay attached instead of being destroyed and re-created.
        vpIndicator.setOffscreenPageLimit(4);

        intiComponents();
    }
    /**
     * Sets up the adapter and listener only when there are pages, then starts on page 0;
     * setCurrentIndex(0) passes a zero fraction, so the indicator dot snaps to the first position
     * without sliding.
     */
    private void intiComponents() {
        if(mPageCount>0) {
            vpAdapter = new IndicatorAdapter();
            vpIndicator.setAdapter(vpAdapter);
            vpIndicator.setOnPageChangeListener(this);
            vpIndicator.setCurrentItem(0);
            icPoint.setCurrentIndex(0);
        }
    }


    /**
     * Builds pages on demand from fixed layouts; the returned view is itself the page key, which
     * is why isViewFromObject compares by identity.
     */
    private class IndicatorAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mPageCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int i) {
            View v = null;
            switch(i){
                case 0:
                    v = LayoutInflater.from(IndicatorActivity.this).inflate(R.layout.indicator_item1_new, null);
                    viewList.add(v);
                    // Page 0 is shown first without any swipe, so its entrance animation is
                    // started here, after the view is added to viewList so the lookup in
                    // onPageSelected finds it.
                    onPageSelected(0);
                    break;
                case 1:
                    v = LayoutInflater.from(IndicatorActivity.this).inflate(R.layout.indicator_item2_new, null);
                    viewList.add(v);
                    break;
                case 2:
                    v = LayoutInflater.from(IndicatorActivity.this).inflate(R.layout.indicator_item3_new, null);
                    viewList.add(v);
                    break;
                case 3:
                    v = LayoutInflater.from(IndicatorActivity.this).inflate(R.layout.indicator_item4_new, null);
                    viewList.add(v);
                    // On the last page, a tap anywhere on the page, or on its tvSkip view through
                    // onClick, leaves the introduction.
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            skip();
                        }
                    });
                    View tvSkip = v.findViewById(R.id.tvSkip);
                    tvSkip.setOnClickListener(IndicatorActivity.this);
                    break;
            }
            container.addView(v);
            // Registers the view for this position so JazzyViewPager can apply its transition
            // effect to it.
            vpIndicator.setObjectForPosition(v, i);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int i, Object object) {
            if (object instanceof View) {
                View v = (View) object;
                container.removeView(v);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Passes the left-hand page index and the 0–1 drag fraction so the filled dot follows the
        // finger; halfway from page 1 to page 2 arrives as (1, 0.5).
        icPoint.setAnimateX(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        // Needs viewList to already hold a view for this position; each case fades iv_float in
        // over 500 ms together with a second motion.
        View view = viewList.get(position);// 获得每个页面
        switch (position){
            case 0:
                View ivBird1 = view.findViewById(R.id.iv_float);
                AnimatorSet animatorSet = new AnimatorSet();
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(ivBird1, "alpha", 0, 1);

                int fl_flyBirds_height1 = DimenUtil.from(this).getHeightPx();

                // Slides the image up from the DimenUtil height to two thirds of it; a height of
                // 1920 px ends at 1280 px, and the float divisor keeps the fraction.
                ObjectAnimator flyBird_moveY1 = ObjectAnimator.ofFloat(ivBird1, "Y", fl_flyBirds_height1, fl_flyBirds_height1/1.5f);
                animatorSet.play(flyBird_moveY1).with(animator1);
                animatorSet.setDuration(500);


                animatorSet.start();
                break;
            case 1:
                View ivBird2 = view.findViewById(R.id.iv_float);
                AnimatorSet animatorSet2 = new AnimatorSet();
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(ivBird2, "alpha", 0, 1);

                int fl_flyBirds_height2 = DimenUtil.from(this).getHeightPx();

                // Same slide with a smaller rise: 1920 px ends at about 1476.9 px (1920 / 1.3).
                ObjectAnimator flyBird_moveY2 = ObjectAnimator.ofFloat(ivBird2, "Y", fl_flyBirds_height2, fl_flyBirds_height2/1.3f);
                animatorSet2.play(flyBird_moveY2).with(animator2);
                animatorSet2.setDuration(500);
                animatorSet2.start();
                break;
            case 2:
                View ivBird3 = view.findViewById(R.id.iv_float);
                AnimatorSet animatorSet3 = new AnimatorSet();
                ObjectAnimator animator3 = ObjectAnimator.ofFloat(ivBird3, "alpha", 0, 1);
                // Pages 2 and 3 grow the image from zero to full size on both axes while it fades
                // in, instead of sliding it.
                ObjectAnimator animator3_1 = ObjectAnimator.ofFloat(ivBird3, "scaleX", 0, 1);
                ObjectAnimator animator3_2 = ObjectAnimator.ofFloat(ivBird3, "scaleY", 0, 1);
                animatorSet3.play(animator3_1).with(animator3_2).with(animator3);
                animatorSet3.setDuration(500);
                animatorSet3.start();
                break;
            case 3:
                View ivBird4 = view.findViewById(R.id.iv_float);
                AnimatorSet animatorSet4 = new AnimatorSet();
                ObjectAnimator animator4 = ObjectAnimator.ofFloat(ivBird4, "alpha", 0, 1);
                ObjectAnimator animator4_1 = ObjectAnimator.ofFloat(ivBird4, "scaleX", 0, 1);
                ObjectAnimator animator4_2 = ObjectAnimator.ofFloat(ivBird4, "scaleY", 0, 1);
                animatorSet4.play(animator4_1).with(animator4_2).with(animator4);
                animatorSet4.setDuration(500);
                animatorSet4.start();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void skip(){
        // The flag is saved before the login screen starts; finish() then removes this activity,
        // so Back does not return to the introduction.
        SpDataUtils.getInstance(this).save("isinstalled", true);
        startActivity(new Intent(this, Login2Activity.class));
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the skip view is registered with this listener, so other ids fall through and do
        // nothing.
        switch(v.getId()){
            case R.id.tvSkip:
                skip();
                break;
        }
    }
}
