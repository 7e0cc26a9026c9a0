/*
 * Shows a list of local image files as swipeable full-screen preview pages. The constructor
 * prepares one loader configuration sized to the screen with centre-inside fitting. For each page,
 * instantiateItem inflates a zoomable view, gets the file's rotation value and loads the file with
 * that rotation. Taps go to the listener the caller supplied. The inflated page view is itself the
 * key object for the pager, so isViewFromObject compares by identity and destroyItem removes that
 * same view.
 */
package com.pellavex.heartpro.ui.activity.photonew.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.support.util.PicassoImageLoader.PicassoImageLoader;
import com.support.util.PicassoImageLoader.PicassoImageLoaderConfig;
import com.support.util.PicassoImageLoader.PicassoImageLoadingListener;
import com.support.util.PicassoImageLoader.PicassoImageTargetSize;
import com.support.util.common.ScreenUtils;
import com.pellavex.heartpro.app.photoview.PhotoView;
import com.pellavex.heartpro.app.photoview.PhotoViewAttacher;
import com.pellavex.heartpro.imsdk.Service.UploadFileService;
import com.pellavex.heartpro.ui.activity.photonew.ImageItem;
import com.jalnovel.pellavex.R;

import java.io.File;
import java.util.List;

/**
 * Desc: 用于预览的PagerAdapter
 */
public class PicturePagerAdapter extends PagerAdapter{
    private Context context;
    private List<ImageItem> imageItems;
    private PhotoViewAttacher.OnViewTapListener listener;
    /**
     * One builder is shared by all pages; each instantiateItem call sets a new rotation on it
     * before build, so each page's config carries the degree read for that page's file.
     */
    private PicassoImageLoaderConfig.Builder imageConfigBuilder;
    public PicturePagerAdapter(Context context, List<ImageItem> imageItems, PhotoViewAttacher.OnViewTapListener listener) {
        this.context = context;
        this.imageItems = imageItems;
        this.listener = listener;
        // The target is the screen's pixel size, for example 1080x1920, and centreInside scales
        // the decoded image to fit within it without cropping.
        int width = ScreenUtils.getScreenWidth(context);
        int height = ScreenUtils.getScreenHeight(context);
        PicassoImageTargetSize target = new PicassoImageTargetSize(width, height);
        target.centerInside();
        imageConfigBuilder = new PicassoImageLoaderConfig.Builder().setImageSize(target);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of throwing.
        return null==imageItems?0:imageItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Identity comparison works because instantiateItem returns the inflated view as the page
        // key.
        return (view==o);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // The view is inflated without a parent and is attached to the container further down.
        View v = LayoutInflater.from(context).inflate(R.layout.layout_picture_detail,null);
        PhotoView imageView = (PhotoView) v.findViewById(R.id.imageview);
        // Pinch zoom is capped at four times the fitted size.
        imageView.setMaximumScale(4f);
        imageView.setOnViewTapListener(listener);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        String path = imageItems.get(position).imagePath;
        // The value returned for this path becomes the rotation applied while the image loads.
        int degree = UploadFileService.readPictureDegree(path);
        PicassoImageLoaderConfig config = imageConfigBuilder.setRotateDegree(degree).build();
        // Both loading callbacks are empty, so neither success nor failure triggers anything more
        // here.
        PicassoImageLoader.loadImageFromFile(context,new File(path),imageView, config,
                new PicassoImageLoadingListener() {
            @Override
            public void onSuccess() { }

            @Override
            public void onError() { }
        });
        container.addView(v);
        // A plain click is also routed to the same tap listener, with a null view and zero
        // coordinates.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onViewTap(null,0,0);
                Log.v("msg","onclick");
            }
        });
        return v;
    }
}
