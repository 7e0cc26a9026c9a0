package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

/** Stand-in for youth banner's page animations: DepthPage fades the page that leaves. */
public class Transformer {
    public static Class<? extends ViewPager.PageTransformer> DepthPage = DepthPageTransformer.class;

    public static class DepthPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            page.setAlpha(position <= 0 ? 1 : Math.max(0, 1 - position));
        }
    }
}
