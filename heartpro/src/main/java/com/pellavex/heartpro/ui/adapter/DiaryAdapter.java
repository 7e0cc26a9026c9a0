/*
 * Binds a list of diary entries to rows of R.layout.item_diary. Each row shows a head image, a
 * name, a date, an optional tag and location, a title, and either a grid of images or one video
 * thumbnail. Image entries turn comma-separated bucket/key pairs into presigned OSS URLs and hand
 * them to the nested GridViewAdapter. A video is downloaded from OSS into a temp file once, and
 * ACache remembers that file's path under the object key; getFrameBitmap then supplies a thumbnail
 * frame, cached under the file path. The delete button confirms in a dialog, posts the entry id
 * and, on an error-free reply, removes the entry from datas.
 */
package com.pellavex.heartpro.ui.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.iss.electrocardiogram.file.NYFileUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.support.util.PicassoImageLoader.PicassoImageLoader;
import com.support.util.common.ACache;
import com.support.util.common.StringUtils;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.app.pager.ImagePagerActivity;
import com.pellavex.heartpro.bean.HttpEntity.DiaryEntity;
import com.pellavex.heartpro.core.util.DateUtil;
import com.pellavex.heartpro.core.util.DimenUtil;
import com.pellavex.heartpro.core.widgets.OvalImageView8;
import com.pellavex.heartpro.core.widgets.SvGridView;
import com.pellavex.heartpro.core.widgets.VideoRecordUtil;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.activity.AudioPlayActivity;
import com.pellavex.heartpro.ui.activity.DiaryActivity;
import com.jalnovel.pellavex.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import wseemann.media.FFmpegMediaMetadataRetriever;

public class DiaryAdapter extends BaseAdapter {

    /**
     * Public and mutable, so callers fill or replace it and then call notifyDataSetChanged.
     * getCount tolerates it being set to null, but getItem and getView index into it directly.
     */
    public List<DiaryEntity> datas = new ArrayList<>();

    /**
     * Used for inflating, resources, ACache and starting activities. The video download callback
     * casts it to Activity to reach runOnUiThread, so it must be an Activity whenever a video
     * entry is bound.
     */
    private Context context;

    public DiaryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Holder pattern: child views are looked up once per inflated row and reused when the
        // ListView recycles convertView. This is why the code below resets visibility and
        // listeners instead of assuming fresh views.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_diary, null);
            holder = new ViewHolder();
            holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.tv_fullname = (TextView) convertView.findViewById(R.id.tv_fullname);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_location = (TextView) convertView.findViewById(R.id.tv_location);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
            holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
            holder.grid_view = (SvGridView) convertView.findViewById(R.id.grid_view);
            holder.fl_video = (FrameLayout) convertView.findViewById(R.id.fl_video);
            holder.iv_video = (OvalImageView8) convertView.findViewById(R.id.iv_video);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final DiaryEntity dataEntity = datas.get(position);

        String headImage = null;
        // A null headImage on the entity falls back to the value stored in UserData under
        // "headImage". If both are empty, displayImage is not called, and a recycled row keeps the
        // image it had before.
        if(dataEntity.headImage == null){
            headImage = UserData.getInstance(context).getString("headImage");
        }else{
            headImage = dataEntity.headImage;
        }
        if (!StringUtils.isEmpty(headImage))
            ImageLoader.getInstance().displayImage(headImage, holder.iv_head);

        String fullName = null;
        // Same fallback for the name, read from UserData under "fullname" when the entity has
        // none.
        if(dataEntity.fullName == null){
            fullName  = UserData.getInstance(context).getString("fullname");
        }else{
            fullName = dataEntity.fullName;
        }
        holder.tv_fullname.setText("" + fullName);
        holder.tv_date.setText("" + DateUtil.StringToString(dataEntity.createTime, DateUtil.DateStyle.MM_DD_EN));
        // INVISIBLE rather than GONE keeps the tag's space in the row layout when there is no type
        // text.
        if (dataEntity.typeText != null) {
            holder.tv_tag.setText(dataEntity.typeText);
            holder.tv_tag.setVisibility(View.VISIBLE);
        } else {
            holder.tv_tag.setVisibility(View.INVISIBLE);
        }
        // getTagType maps the type text to an icon key. Only the keys sport, food and feel restyle
        // the tag below, each with its own small icon, outlined background and text colour.
        String icon = DiaryActivity.getTagType(dataEntity.typeText);

        // 添加地点,判断之前设置过没有
        if(dataEntity.location != null && !"不显示位置".equals(dataEntity.location)) {
            holder.tv_location.setText("" + dataEntity.location);
            holder.tv_location.setVisibility(View.VISIBLE);
        }else {
            // The location is hidden when it is null or equals the sentinel text that marks a
            // location chosen not to be shown.
            holder.tv_location.setVisibility(View.INVISIBLE);
        }
        if (icon.equals("sport")) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_yd_small);
            // Drawables passed to setCompoundDrawables must already have bounds. Without setBounds
            // the icon would not get its intrinsic minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tv_tag.setBackgroundResource(R.drawable.border_tag_purple_circle);
            holder.tv_tag.setCompoundDrawables(drawable, null, null, null);
            holder.tv_tag.setTextColor(Color.parseColor("#626BC4"));
        } else if (icon.equals("food")) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_ys_small);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tv_tag.setBackgroundResource(R.drawable.border_tag_green_circle);
            holder.tv_tag.setCompoundDrawables(drawable, null, null, null);
            holder.tv_tag.setTextColor(Color.parseColor("#6AB232"));
        } else if (icon.equals("feel")) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_gs_small);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tv_tag.setBackgroundResource(R.drawable.border_tag_yellow_circle);
            holder.tv_tag.setCompoundDrawables(drawable, null, null, null);
            holder.tv_tag.setTextColor(Color.parseColor("#FFA85B"));
        }
        // Both media areas are hidden and the old video click handler is dropped first, because a
        // recycled row may still carry the previous entry's grid or video handler.
        holder.grid_view.setVisibility(View.GONE);
        holder.fl_video.setVisibility(View.GONE);
        // The entity is stored as the video frame's tag. When the asynchronous download finishes,
        // the callback can then check that this row still shows the same entry.
        holder.fl_video.setTag(dataEntity);
        holder.fl_video.setOnClickListener(null);
        // Images take precedence over video: the video branch runs only when imageObjKey or
        // imageBucket is null.
        if (dataEntity.imageObjKey != null && dataEntity.imageBucket != null) {
            // Both fields are comma-separated lists paired by index. For example, buckets "b1,b2"
            // with keys "k1,k2" give two URLs, from (b1,k1) and (b2,k2). If the two counts differ,
            // no URLs are built and the grid stays hidden.
            String buckets[] = dataEntity.imageBucket.split(",");
            String imageObjKeys[] = dataEntity.imageObjKey.split(",");
            final String images[] = new String[imageObjKeys.length];
            if (buckets.length == imageObjKeys.length) {
                for (int i = 0; i < imageObjKeys.length; i++) {
                    images[i] = App.getInstance().oss.presignPublicObjectURL(buckets[i], imageObjKeys[i]);
                }
                if (images.length > 0) {
                    holder.grid_view.setVisibility(View.VISIBLE);
                }
                // The column count depends only on the image count: one image gives one column, 2
                // or 4 give two columns (2x1 or 2x2), and any other count uses three. For example,
                // 5 images make a row of three and a row of two. GridViewAdapter sizes its cells
                // by the same rule.
                if (images.length == 1) {
                    holder.grid_view.setNumColumns(1);
                } else if (images.length == 2 || images.length == 4) {
                    holder.grid_view.setNumColumns(2);
                } else {
                    holder.grid_view.setNumColumns(3);
                }
                holder.grid_view.setAdapter(new GridViewAdapter(images));
            }
        } else if (dataEntity.videoObjKey != null && dataEntity.videoBucket != null) {
            holder.fl_video.setVisibility(View.VISIBLE);
            // ACache maps the video object key to the absolute path of an earlier download. The
            // download runs again when no path is stored or the file at that path no longer
            // exists.
            final String cacheFile = ACache.get(context).getAsString(dataEntity.videoObjKey);
            if(StringUtils.isEmpty(cacheFile) || !new File(cacheFile).exists()){
                GetObjectRequest get = new GetObjectRequest(dataEntity.videoBucket, dataEntity.videoObjKey);
                // The completion callback runs off the UI thread. That is why the file write and
                // frame extraction happen inside it, and only the view updates are posted through
                // runOnUiThread.
                App.getInstance().oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
                    @Override
                    public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                        // 请求成功
                        try {
                            // Each download writes to a new temp file named video*.mp4 in the
                            // video record cache directory. The path is cached only when
                            // NYFileUtil.write reports success, so a failed write leaves nothing
                            // cached and the next bind of this entry downloads again.
                            final File tempFile = File.createTempFile("video", ".mp4", VideoRecordUtil.getVideoRecordCacheDirPath());
                            boolean success = NYFileUtil.write(tempFile.getAbsolutePath(), result.getObjectContent(), false);
                            if (success) {
                                ACache.get(context).put(dataEntity.videoObjKey, tempFile.getAbsolutePath());

                                // The frame is extracted here, before switching threads, so the UI
                                // thread only has to set the bitmap.
                                final Bitmap b = getFrameBitmap(tempFile.getAbsolutePath());
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // If the row was recycled for another entry during the
                                        // download, its tag no longer matches and the result is
                                        // dropped. The file and its cache entry remain, so the
                                        // next bind of this entry takes the cached path.
                                        if (holder.fl_video.getTag() != dataEntity) {
                                            return;
                                        }
                                        // A null frame falls back to the default chat image and
                                        // sets no click handler, so that row offers no way to open
                                        // the video.
                                        if(b == null){
                                            PicassoImageLoader.loadImageFromRes(context, R.mipmap.chat_item_img_default, holder.iv_video, null, null);
                                        }else{
                                            holder.iv_video.setImageBitmap(b);
                                            // The thumbnail is drawn rotated by 90 degrees. Only a
                                            // row with a frame gets a click handler, which opens
                                            // AudioPlayActivity with the local file path in the
                                            // videoPath extra.
                                            holder.iv_video.setRotation(90);
                                            holder.fl_video.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    Intent intent = new Intent(context, AudioPlayActivity.class);
                                                    intent.putExtra("videoPath", tempFile.getAbsolutePath());
                                                    context.startActivity(intent);
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // Failures are only logged: the row gets no thumbnail update and no click
                    // handler. Because no path was cached, the next bind of this entry starts the
                    // download again.
                    @Override
                    public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        // 请求异常
                        if (clientExcepion != null) {
                            // 本地异常如网络异常等
                            clientExcepion.printStackTrace();
                        }
                        if (serviceException != null) {
                            // 服务异常
                            Log.e("ErrorCode", serviceException.getErrorCode());
                            Log.e("RequestId", serviceException.getRequestId());
                            Log.e("HostId", serviceException.getHostId());
                            Log.e("RawMessage", serviceException.getRawMessage());
                        }
                    }
                });
            }else{
                // Cache hit path: getFrameBitmap runs synchronously on the UI thread here. It
                // decodes the file unless a bitmap is already cached under this path.
                Bitmap b = getFrameBitmap(cacheFile);
                if(b == null){
                    PicassoImageLoader.loadImageFromRes(context, R.mipmap.chat_item_img_default, holder.iv_video, null, null);
                }else{
                    holder.iv_video.setImageBitmap(b);
                    holder.iv_video.setRotation(90);
                    holder.fl_video.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, AudioPlayActivity.class);
                            intent.putExtra("videoPath", cacheFile);
                            context.startActivity(intent);
                        }
                    });
                }
            }
        }
        holder.tv_content.setText(dataEntity.title);
        // A new delete listener is set on every bind, so it captures the entity currently shown in
        // this row and not one from before recycling.
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("确定删除吗");
                builder.setMessage("");

                // Only the positive button sends the delete request. The negative button's empty
                // handler just lets the dialog dismiss.
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        AsyncHttpClient client = new AsyncHttpClient();
                        RequestParams params = new RequestParams();
                        params.put("id", "" + dataEntity.id);
                        client.post("http://203.0.113.10/ecgMonitorMvc/ecgMonitor/deleteEvent", params, new AsyncHttpResponseHandler() {

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                                String result = new String(response);
                                // An empty body is ignored. The reply counts as success when its
                                // error field is missing or JSON null, since org.json's isNull
                                // reports true for both; otherwise the error text is shown in a
                                // toast.
                                if (result != null && !result.equals("")) {
                                    try {
                                        JSONObject json = new JSONObject(result);
                                        if (json.isNull("error")) {
                                            // List.remove(Object) drops the first element equal to
                                            // this entity, and notifyDataSetChanged redraws the
                                            // list without it. If datas was replaced in the
                                            // meantime and no longer holds the entity, nothing is
                                            // removed.
                                            datas.remove(dataEntity);
                                            DiaryAdapter.this.notifyDataSetChanged();
                                        } else {
                                            Toast.makeText(context, json.getString("error"), Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onStart() {
                                super.onStart();
                            }

                            @Override
                            public void onFinish() {
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                                // Network or HTTP-status failures show the generic request_error
                                // text, and the entry stays in the list.
                                Toast.makeText(context, R.string.request_error, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                });

                builder.create().show();
            }
        });
        return convertView;
    }

    private class ViewHolder {
        public ImageView iv_head;
        public OvalImageView8 iv_video;
        public FrameLayout fl_video;
        public TextView tv_fullname;
        public TextView tv_date;
        public TextView tv_content;
        public TextView tv_tag;
        public TextView tv_location;
        public TextView tv_delete;
        public SvGridView grid_view;

    }

    /**
     * Feeds one diary entry's image URLs to its SvGridView. It builds one square OvalImageView8
     * per cell, and a tap opens the full-screen ImagePagerActivity.
     */
    public class GridViewAdapter extends BaseAdapter {

        String[] images;

        public GridViewAdapter(String[] images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public String getItem(int i) {
            return images[i];
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // Cells are not recycled: a fresh image view is created on every call and the
            // passed-in view is ignored.
            OvalImageView8 imageView = new OvalImageView8(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The cell side follows the same column rule as DiaryAdapter.getView. A single image
            // gets a fixed side of dp2px(250); otherwise screen width minus dp2px(42) is split
            // evenly, with integer division. For example, a width of 1080 px with dp2px(42) = 126
            // gives 477 px cells in two columns and 318 px cells in three.
            int wh;
            if (images.length == 1) {
                wh = DimenUtil.dp2px(250);
            } else if (images.length == 2 || images.length == 4) {
                wh = (DimenUtil.from(context).getWidthPx() - DimenUtil.dp2px(42)) / 2;
            } else {
                wh = (DimenUtil.from(context).getWidthPx() - DimenUtil.dp2px(42)) / 3;
            }
            imageView.setLayoutParams(new ViewGroup.LayoutParams(wh, wh));
            String imageUrl = getItem(position);
            if (imageUrl != null)
                ImageLoader.getInstance().displayImage(imageUrl, imageView);

            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The pager gets the tapped index plus the whole URL array as an ArrayList, so
                    // it starts at this image and can page through the rest.
                    Intent intent = new Intent(context, ImagePagerActivity.class);
                    intent.putExtra("image_index", position);
                    ArrayList<String> arrayList = new ArrayList<String>(Arrays.asList(images));
                    intent.putExtra("image_urls", arrayList);
                    context.startActivity(intent);
                }
            });

            return imageView;
        }
    }
    /**
     * Shared across calls. getFrameBitmap is synchronized so that the download callback thread and
     * the UI thread never reassign it while the other is still using it.
     */
    FFmpegMediaMetadataRetriever mmr; // a reference needed when release()

    /**
     * Returns a frame for a local video file and caches it in ACache under the file path, so later
     * binds skip decoding. It returns null when no frame could be taken; a null result is not
     * cached, so decoding is tried again on the next call.
     */
    synchronized Bitmap getFrameBitmap(String filepath) {
        if(ACache.get(context).getAsBitmap(filepath) != null){
            return ACache.get(context).getAsBitmap(filepath);
        }else{
            mmr = new FFmpegMediaMetadataRetriever();
            mmr.setDataSource(filepath);
            mmr.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_ALBUM);
            mmr.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_ARTIST);
            // Asks for the sync frame closest to 1000 microseconds, a keyframe near the start of
            // the clip.
            Bitmap b = mmr.getFrameAtTime(1000, FFmpegMediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if(b != null){
                ACache.get(context).put(filepath, b);
            }
            mmr.release();
            return b;
        }
    }

}
