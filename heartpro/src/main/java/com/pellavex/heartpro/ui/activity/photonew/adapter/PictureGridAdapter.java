/*
 * Shows picker images in a three-column grid of square, center-cropped thumbnails, each with a
 * cover and a select icon that reflect the item's isSelected flag. getView binds an item and
 * stores it in the row's holder. One shared click listener on the select icon reads that holder,
 * flips the flag, and asks the registered OnImageClickListener whether to show the change. The
 * select icon becomes visible only after its thumbnail loads, so a picture that fails to load
 * offers no icon to tap.
 */
package com.pellavex.heartpro.ui.activity.photonew.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.support.util.PicassoImageLoader.PicassoImageLoader;
import com.support.util.PicassoImageLoader.PicassoImageLoaderConfig;
import com.support.util.PicassoImageLoader.PicassoImageLoadingListener;
import com.support.util.PicassoImageLoader.PicassoImageTargetSize;
import com.support.util.common.ConvertUtil;
import com.support.util.common.LogUtil;
import com.support.util.common.ScreenUtils;
import com.pellavex.heartpro.imsdk.Service.UploadFileService;
import com.pellavex.heartpro.ui.activity.photonew.ImageItem;
import com.jalnovel.pellavex.R;

import java.io.File;
import java.util.List;

/**
 * 图片适配器
 */
public class PictureGridAdapter extends BaseAdapter {

    private Context context;
    private int imageWidth;
    private PicassoImageLoaderConfig.Builder imageConfigBuilder;

    /**
     * Held by reference, not copied; null makes getCount return 0.
     */
    private List<ImageItem> images;
    /**
     * Optional; when it is null, taps flip the flag but never redraw the cover or icon.
     */
    private OnImageClickListener listener;

    public PictureGridAdapter(Context context, List<ImageItem> images) {
        this.context = context;
        this.images = images;

        initImageLoaderConfig();
    }

    private void initImageLoaderConfig() {
        // Three equal columns from the screen width less 6dp: (1080 - 18) / 3 = 354 pixels on a
        // 1080-pixel screen where 6dp is 18 pixels.
        imageWidth = (ScreenUtils.getScreenWidth(context) - ConvertUtil.dip2px(context, 6)) / 3;

        PicassoImageTargetSize imageSize = new PicassoImageTargetSize(imageWidth, imageWidth);
        imageSize.centerCrop();
        imageConfigBuilder = new PicassoImageLoaderConfig.Builder().setImageSize(imageSize)
            .setImageOnFail(R.mipmap.chat_item_img_default_fail)
            .setImageOnLoading(R.mipmap.chat_item_img_default);
    }

    /**
     * Replaces only the list reference and does not call notifyDataSetChanged.
     */
    public void setData(List<ImageItem> images) {
        this.images = images;
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_pic_select, null);
            holder = new ViewHolder();

            holder.imageView = (ImageView)convertView.findViewById(R.id.pic_image);
            holder.coverView = convertView.findViewById(R.id.pic_conver);
            holder.selectIconView = (ImageView)convertView.findViewById(R.id.pic_select_icon);
            holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(imageWidth, imageWidth));
            holder.coverView.setLayoutParams(new RelativeLayout.LayoutParams(imageWidth, imageWidth));
            // One listener serves every row; the holder set as the icon's tag just below tells it
            // which item was tapped.
            holder.selectIconView.setOnClickListener(clickListener);

            convertView.setTag(holder);
            holder.selectIconView.setTag(holder);
            // The select icon stays hidden until its image loads successfully. A recycled view
            // is hidden again on every bind.
            holder.selectIconView.setVisibility(View.GONE);
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.selectIconView.setVisibility(View.GONE);
        }

        final ImageItem imageItem = images.get(position);
        // The thumbnail is preferred when thumbnailPath is non-empty; otherwise the full image
        // path is loaded.
        final String imagePath = !TextUtils.isEmpty(imageItem.thumbnailPath) ?
            imageItem.thumbnailPath : imageItem.imagePath;

        // The rotation from readPictureDegree goes into the shared builder, so each config built
        // carries the degree of the latest bind.
        int degree = UploadFileService.readPictureDegree(imagePath);
        PicassoImageLoaderConfig config = imageConfigBuilder.setRotateDegree(degree).build();
        final ViewHolder viewHolder = holder;
        PicassoImageLoader.loadImageFromFile(context, new File(imagePath), holder.imageView, config,
            new PicassoImageLoadingListener() {
                @Override
                public void onSuccess() {
                    // Shows the select icon only after a successful load; onError leaves it
                    // hidden.
                    viewHolder.selectIconView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError() {

                }
            });

        // Cover and icon are set from isSelected on every bind, because a recycled row still shows
        // the previous item's state.
        if (imageItem.isSelected) {
            holder.coverView.setVisibility(View.VISIBLE);
            holder.selectIconView.setImageResource(R.mipmap.ic_mail_sel_1);
        } else {
            holder.coverView.setVisibility(View.GONE);
            holder.selectIconView.setImageResource(R.mipmap.ic_mail_sel_0);
        }
        // Updated on every bind so the shared click listener acts on the item now shown rather
        // than a recycled row's old item.
        holder.imageItem = imageItem;

        return convertView;
    }

    /**
     * Returning true accepts the toggle and redraws the row; returning false keeps the old cover
     * and icon.
     */
    public interface OnImageClickListener {
        boolean onImageClicked(ImageItem imageItem);
    }

    private class ViewHolder {
        ImageView imageView;
        View coverView;
        ImageView selectIconView;
        ImageItem imageItem;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getTag() != null && view.getTag() instanceof ViewHolder) {
                ViewHolder holder = (ViewHolder) view.getTag();
                // The flag is flipped before the listener is called, so the listener sees the new
                // state; the cover and icon follow it only when the listener returns true.
                holder.imageItem.isSelected = !holder.imageItem.isSelected;
                boolean isSelectable = false;
                if (listener != null) {
                    isSelectable = listener.onImageClicked(holder.imageItem);
                }

                if (isSelectable) {
                    if (holder.imageItem.isSelected) {
                        LogUtil.v("msg", "imagepath=" + holder.imageItem.imagePath);
                        LogUtil.v("msg", "thumbnailPath=" + holder.imageItem.thumbnailPath);
                        holder.coverView.setVisibility(View.VISIBLE);
                        holder.selectIconView.setImageResource(R.mipmap.ic_mail_sel_1);
                    } else {
                        holder.coverView.setVisibility(View.GONE);
                        holder.selectIconView.setImageResource(R.mipmap.ic_mail_sel_0);
                    }
                }

            }
        }
    };
}
