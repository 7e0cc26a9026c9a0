package com.pellavex.heartpro.ui.activity.photonew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.ui.activity.photonew.ImageBucket;
import com.support.util.PicassoImageLoader.PicassoImageLoader;

import java.io.File;
import java.util.List;

/**
 * 相册列表，标出当前选中的相册
 */
public class BucketListAdapter extends BaseAdapter {
    private final Context context;
    private final List<ImageBucket> buckets;
    private int selectPosition;

    public BucketListAdapter(Context context, List<ImageBucket> buckets) {
        this.context = context;
        this.buckets = buckets;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int position) {
        selectPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return buckets == null ? 0 : buckets.size();
    }

    @Override
    public ImageBucket getItem(int position) {
        return buckets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bucket, parent, false);
        }
        ImageBucket b = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(b.bucketName + "（" + b.count + "）");
        convertView.findViewById(R.id.iv_selected).setVisibility(position == selectPosition ? View.VISIBLE : View.INVISIBLE);
        if (b.firstImagePath != null) {
            PicassoImageLoader.loadImageFromFile(context, new File(b.firstImagePath), (ImageView) convertView.findViewById(R.id.iv_pic), null, null);
        }
        return convertView;
    }
}
