/*
 * Shows a photo picker grid where position 0 is a take-photo tile and every later cell loads an
 * ImageItem's picture from disk with Picasso, turned by the degree read from the file. Tapping the
 * tile calls the OnTakePhoteClickListener. Tapping a cell's select icon flips the item's
 * isSelected and asks the OnSelectIconClickListener for an AlbumSelectEntity. On success the cell
 * is either numbered, or cleared with the remaining selections renumbered. Selection state lives
 * in the isSelected and selectIndex fields of the ImageItem objects in mDatas, so each rebind
 * redraws it from there.
 */
package com.pellavex.heartpro.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.support.util.PicassoImageLoader.PicassoImageLoader;
import com.support.util.PicassoImageLoader.PicassoImageLoaderConfig;
import com.support.util.PicassoImageLoader.PicassoImageLoadingListener;
import com.support.util.PicassoImageLoader.PicassoImageTargetSize;
import com.support.util.common.ConvertUtil;
import com.support.util.common.ScreenUtils;
import com.support.util.widget.TextRoundImageView;
import com.pellavex.heartpro.bean.AlbumSelectEntity;
import com.pellavex.heartpro.imsdk.Service.UploadFileService;
import com.pellavex.heartpro.ui.activity.photonew.ImageItem;
import com.jalnovel.pellavex.R;

import java.io.File;
import java.util.List;

public class AlbumRecyclerAdapter extends RecyclerView.Adapter<AlbumRecyclerAdapter.ViewHolder> {
    private List<ImageItem> mDatas;
    private LayoutInflater mInflater;
    private PicassoImageLoaderConfig.Builder imageConfigBuilder;
    private Context mContext;
    private int imageWidth, imageHeight;
    OnTakePhoteClickListener onTakePhoteClickListener;

    public AlbumRecyclerAdapter(Context context, List<ImageItem> datats, OnTakePhoteClickListener onTakePhoteClickListener) {
        this.mInflater = LayoutInflater.from(context);
        this.mDatas = datats;
        this.mContext = context;
        // Cell width is a quarter of the screen width less 6 dp, and height is half of it, so
        // cells are twice as tall as wide; e.g. a 1080 px screen with 6 dp converting to 18 px
        // gives width 1062 / 4 = 265 and height 531 (integer division).
        this.imageWidth = (ScreenUtils.getScreenWidth(context) - ConvertUtil.dip2px(context, 6f)) / 4;
        this.imageHeight = (ScreenUtils.getScreenWidth(context) - ConvertUtil.dip2px(context, 6f)) / 2;
        PicassoImageTargetSize size = new PicassoImageTargetSize(imageWidth, imageHeight);
        size.centerCrop();
        // One builder serves the whole adapter and is reused on every bind; only its rotation
        // changes per image before build(), while size, centre crop and the loading and failure
        // placeholders stay fixed.
        imageConfigBuilder = new PicassoImageLoaderConfig.Builder().setImageSize(size).setImageOnFail(R.mipmap.chat_item_img_default_fail).setImageOnLoading(R.mipmap.chat_item_img_default);
        this.onTakePhoteClickListener = onTakePhoteClickListener;
    }

    /**
     * Holds the cell's views plus the bound ImageItem; the holder itself becomes the select icon's
     * tag so the shared clickListener can find which item was tapped.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView pic_image;
        int position;
        ImageItem imageItem;
        View pic_conver;
        TextRoundImageView pic_select_icon;
        View takePhoto;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = mInflater.inflate(R.layout.grid_album_item_select, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        holder.pic_image = (ImageView) view.findViewById(R.id.pic_image);
        holder.pic_select_icon = (TextRoundImageView) view.findViewById(R.id.pic_select_icon);
        holder.takePhoto = view.findViewById(R.id.takePhoto);
        holder.pic_conver = view.findViewById(R.id.pic_conver);
        // A single LayoutParams object sizes both the cover and the take-photo tile to the
        // computed cell size, so each fills exactly one cell.
        RelativeLayout.LayoutParams imagebtn_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        imagebtn_params.height = imageHeight;
        imagebtn_params.width = imageWidth;
        holder.pic_conver.setLayoutParams(imagebtn_params);
        holder.takePhoto.setLayoutParams(imagebtn_params);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Position 0 always shows the take-photo tile, so the entry at index 0 of mDatas is never
        // drawn as an image; image cells start at index 1.
        if (position == 0) {
            holder.takePhoto.setVisibility(View.VISIBLE);
            holder.pic_conver.setVisibility(View.GONE);
            holder.pic_select_icon.setVisibility(View.GONE);
            holder.takePhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTakePhoteClickListener.onClick();
                }
            });

        } else {
            holder.takePhoto.setVisibility(View.GONE);
            String imagePath = "";
            // The thumbnail path is preferred, and the full image path is used when the thumbnail
            // is null or empty.
            if (!TextUtils.isEmpty(mDatas.get(position).thumbnailPath)) {
                imagePath = mDatas.get(position).thumbnailPath;
            } else {
                imagePath = mDatas.get(position).imagePath;
            }
            if (imagePath != null) {
                // The degree must be set on every bind because the shared builder keeps whatever
                // rotation the previous image used.
                int degree = UploadFileService.readPictureDegree(imagePath);
                PicassoImageLoaderConfig imageConfig = this.imageConfigBuilder.setRotateDegree(degree).build();
                PicassoImageLoader.loadImageFromFile(mContext,
                        new File(imagePath),
                        holder.pic_image, imageConfig, new PicassoImageLoadingListener() {
                            @Override
                            public void onSuccess() {
                                // The select icon is made visible only after the picture has
                                // loaded; a load error leaves its visibility unchanged.
                                holder.pic_select_icon.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError() {

                            }
                        });
            }
            // The tag links the icon back to this holder, and imageItem is set in the same bind,
            // so clickListener always sees the item currently shown in this cell.
            holder.pic_select_icon.setOnClickListener(clickListener);
            holder.imageItem = mDatas.get(position);
            holder.pic_select_icon.setTag(holder);
            // Selected cells show the cover and their order number drawn as text; unselected cells
            // hide the cover and show the empty marker.
            if (holder.imageItem.isSelected) {
                holder.pic_conver.setVisibility(View.VISIBLE);
                holder.pic_select_icon.setTextBitmap("" + holder.imageItem.selectIndex);
            } else {
                holder.pic_conver.setVisibility(View.GONE);
                holder.pic_select_icon.setImageResource(R.mipmap.ic_mail_sel_0);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    public void setDatas(List<ImageItem> mDatas) {
        this.mDatas = mDatas;
    }

    /**
     * 清楚所有选中图片
     */
    public void removeAllSelectIcon() {
        if (this.mDatas != null && this.mDatas.size() > 0) {
            for (ImageItem imageItem : mDatas) {
                imageItem.isSelected = false;
                imageItem.selectIndex = 0;
            }

        }
    }

    /**
     * 更新check排序
     */
    public void updateAllItemIndexPosition(int positon, int selectIndexPosition) {
        if (this.mDatas != null && this.mDatas.size() > 0) {
            for (ImageItem imageItem : mDatas) {
                if (imageItem.isSelected && imageItem.selectIndex != 1) {
                    if (imageItem.selectIndex >= positon && positon != selectIndexPosition) {
                        imageItem.selectIndex = imageItem.selectIndex - 1;
                    }
                }
            }
        }
    }

    private OnSelectIconClickListener selectIconClickListener;

    public void setSelectIconClickListener(OnSelectIconClickListener selectIconClickListener) {
        this.selectIconClickListener = selectIconClickListener;
    }

    /**
     * Called after isSelected has already been flipped, so the implementation sees the new state;
     * the returned entity must not be null, since its isSuccess() and getIndex() decide whether
     * the cell changes and which number it shows.
     */
    public interface OnSelectIconClickListener {
        AlbumSelectEntity onSelectIconClicked(ImageItem imageItem);
    }

    /**
     * 点击事件监听器
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null && v.getTag() instanceof ViewHolder) {
                ViewHolder holder = (ViewHolder) v.getTag();
                holder.imageItem.isSelected = !holder.imageItem.isSelected;
                int oldIndexPosition = holder.imageItem.selectIndex;
                if (selectIconClickListener != null) {
                    AlbumSelectEntity result = selectIconClickListener.onSelectIconClicked(holder.imageItem);
                    if (result.isSuccess()) {
                        if (holder.imageItem.isSelected) {
                            holder.pic_conver.setVisibility(View.VISIBLE);
                            holder.pic_select_icon.setTextBitmap("" + result.getIndex());
                            holder.imageItem.selectIndex = result.getIndex();
                        } else {
                            holder.pic_conver.setVisibility(View.GONE);
                            holder.pic_select_icon.setImageResource(R.mipmap.ic_mail_sel_0);
                            holder.imageItem.selectIndex = 0;
                            // The second argument is result.getIndex() + 1, and renumbering is
                            // skipped when that equals the freed number.
                            updateAllItemIndexPosition(oldIndexPosition, result.getIndex() + 1);
                            notifyDataSetChanged();
                        }

                    }

                }
            }
        }
    };

    /**
     * Invoked when the take-photo tile at position 0 is tapped; the tile's click calls it without
     * a null check, so the constructor must receive a non-null listener.
     */
    public interface OnTakePhoteClickListener {
        void onClick();
    }
}
