package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for youth banner: a pager of images that turns every 3 s while autoplay is on. */
public class Banner extends FrameLayout {
    private final ViewPager pager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<Object> images = new ArrayList<Object>();
    private ImageLoaderInterface loader;
    private OnBannerClickListener listener;
    private boolean autoPlay = true;
    private int delayTime = 3000;
    private OnBannerListener bannerListener;
    private final Runnable turn = new Runnable() {
        @Override public void run() {
            if (images.size() > 1) pager.setCurrentItem((pager.getCurrentItem() + 1) % images.size());
            handler.postDelayed(this, delayTime);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Banner setImageLoader(ImageLoaderInterface loader) { this.loader = loader; return this; }

    public Banner setImages(List<?> list) { images = new ArrayList<Object>(list); return this; }

    public Banner setBannerStyle(int style) { return this; }

    public Banner setIndicatorGravity(int gravity) { return this; }

    public Banner isAutoPlay(boolean auto) { autoPlay = auto; return this; }

    public Banner setOnBannerClickListener(OnBannerClickListener l) { listener = l; return this; }

    public Banner setDelayTime(int delayTime) { this.delayTime = delayTime; return this; }

    public Banner setOnBannerListener(OnBannerListener l) { bannerListener = l; return this; }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            pager.setPageTransformer(true, transformer.newInstance());
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public void startAutoPlay() {
        handler.removeCallbacks(turn);
        handler.postDelayed(turn, delayTime);
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(turn);
    }

    public Banner start() {
        pager.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return images.size(); }
            @Override public boolean isViewFromObject(View view, Object object) { return view == object; }
            @SuppressWarnings("unchecked")
            @Override public Object instantiateItem(ViewGroup container, final int position) {
                View v = loader.createImageView(getContext());
                loader.displayImage(getContext(), images.get(position), v);
                v.setOnClickListener(new OnClickListener() {
                    @Override public void onClick(View view) {
                        if (listener != null) listener.OnBannerClick(position + 1);
                        if (bannerListener != null) bannerListener.OnBannerClick(position);
                    }
                });
                container.addView(v);
                return v;
            }
            @Override public void destroyItem(ViewGroup container, int position, Object object) { container.removeView((View) object); }
        });
        handler.removeCallbacks(turn);
        if (autoPlay) handler.postDelayed(turn, delayTime);
        return this;
    }

    @Override protected void onDetachedFromWindow() {
        handler.removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
