/*
 * Renders a chat message that carries a task as a list row: a title, a description and a
 * horizontal strip of image tiles. handleData parses the message content as JSON and rebuilds the
 * strip on every bind. It first adds one tile per entry in "files", then one tile per entry in
 * "picurls". Each file image is shown from a path cached under its id. On a cache miss it asks for
 * a download address, downloads the file and caches the local path. Every tile opens
 * ImagePagerActivity over one shared list of image addresses, starting at that tile's position in
 * the list.
 */
package com.pellavex.heartpro.ui.RecyclerItem.Message;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.support.util.MyRecyclerView.item.AdapterItem;
import com.support.util.PicassoImageLoader.PicassoImageLoader;
import com.support.util.common.ACache;
import com.support.util.common.StringUtils;
import com.support.util.okhttp.callback.FileCallBack;
import com.support.util.okhttp.callback.StringCallback;
import com.pellavex.heartpro.app.HeartProConfig;
import com.pellavex.heartpro.app.pager.ImagePagerActivity;
import com.pellavex.heartpro.core.http.HttpPostApi;
import com.pellavex.heartpro.core.util.DimenUtil;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.jalnovel.pellavex.R;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

import okhttp3.Call;

import org.json.JSONException;

/**
 * Row binder used through AdapterItem. The views are looked up once in bindViews and then refilled
 * by each handleData call.
 */
public class ReclitemTask implements AdapterItem<BaseMessage> {
    Context mContext;
    TextView tv_title;
    TextView tv_brief;
    LinearLayout ll_file;

    public ReclitemTask(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.listitem_chat_task;
    }

    @Override
    public void bindViews(View root) {
        tv_title = (TextView) root.findViewById(R.id.tv_title);
        tv_brief = (TextView) root.findViewById(R.id.tv_brief);
        ll_file = (LinearLayout) root.findViewById(R.id.ll_file);
    }

    @Override
    public void setViews() {

    }

    @Override
    public void handleData(final BaseMessage baseMessage, int position) {
        try{
            // Any parse or lookup failure jumps to the catch at the end of the method. Tiles added
            // before the failure stay in the strip.
            final JSONObject jsonObject = JSON.parseObject(baseMessage.getMessageContent());
            tv_title.setText(jsonObject.getString("taskTitle"));
            tv_brief.setText(jsonObject.getString("taskDescription"));
            jsonObject.getString("headUrls");
            JSONArray filesArray = jsonObject.getJSONArray("files");
            // A missing "files" array is treated as empty. The loop then adds no tiles, and the
            // picurl offset at the click handler becomes 0.
            final JSONArray files = filesArray != null ? filesArray : new JSONArray();
            JSONArray picurls = jsonObject.getJSONArray("picurls");

            // The row may be recycled from another message, so old tiles are cleared before new
            // ones are added.
            ll_file.removeAllViews();
                // Holds one address per tile, file entries first and picurl entries after. Every
                // click handler reads this same list when it is tapped. By then both loops have
                // finished filling it.
                final ArrayList<String> urls = new ArrayList<>();
                for(int i = 0 ; i<files.size();i++){
                final ImageView  imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                DimenUtil dimenUtil = DimenUtil.from(mContext);
                // wh is the square tile side and dh the margin, taken from dipToPx(80) and
                // dipToPx(5). Each tile gets a margin on the left, top and right, but none below.
                int wh = (int) dimenUtil.dipToPx(80);
                int dh = (int) dimenUtil.dipToPx(5);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(wh,wh);
                params.setMargins(dh,dh,dh,0);
                ll_file.addView(imageView,params);
                // The tag is the tile's index within "files". It becomes image_index, which
                // matches this entry's slot in urls.
                imageView.setTag(i);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int [] location = new int[2] ;
                        v.getLocationInWindow(location) ;
                        // Center of the tapped tile in window coordinates, using >>1 to halve the
                        // size. For example, left 100 and width 240 give 100 + 120 = 220. The
                        // pager gets this center as dataX/dataY.
                        int startX = location [0] +( v.getWidth()>>1);
                        int startY = location [1] + (v.getHeight()>>1) ;

                        Intent intent = new Intent(mContext, ImagePagerActivity.class);
                        intent.putExtra("dataX",startX);
                        intent.putExtra("dataY",startY);
                        intent.putExtra("image_index",(int)v.getTag());
                        intent.putStringArrayListExtra("image_urls",urls);
                        mContext.startActivity(intent);
                    }
                });


                final String fileId = files.getJSONObject(i).getString("id");
                String certificate = files.getJSONObject(i).getString("certificate");
                // ACache maps a file id to the local path stored after a completed download. A hit
                // skips the network entirely.
                String localPath = ACache.get(mContext).getAsString(fileId);
                if(StringUtils.isEmpty(localPath)) {

                    // On a cache miss the pager list gets the raw id, not a path.
                    urls.add(fileId);
                    if(fileId!= null){
                        // Two requests are chained. The first returns a download address in its
                        // "data" field. The second saves the file under SAVE_IMG_PATH and fills
                        // the captured imageView.
                        HttpPostApi.getFileDownUrl(fileId,certificate,new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {

                            }

                            @Override
                            public void onResponse(String response) {
                                try {
                                    org.json.JSONObject jsonDown = new org.json.JSONObject(response);
                                    final String bucketDownloadUrl = jsonDown.optString("data");
                                    final String errors = jsonDown.optString("error");
                                    // The timestamp and a random id give each download its own
                                    // file name in SAVE_IMG_PATH.
                                    final String fileName = "image_receive_"+ System.currentTimeMillis()+"_"+ UUID.randomUUID()+".png";

                                    // optString returns the text "null" when the error field holds
                                    // JSON null. The download goes ahead only in that case.
                                    if("null".equals(errors)) {
                                        if(bucketDownloadUrl!=null){
                                            HttpPostApi.downFile(bucketDownloadUrl, new FileCallBack(HeartProConfig.SAVE_IMG_PATH, fileName) {
                                                @Override
                                                public void onError(Call call, Exception e) {

                                                }

                                                @Override
                                                public void onResponse(File response) {
                                                    if(response != null) {

                                                        ImageLoader.getInstance().displayImage("file://"+response.getAbsolutePath(), imageView);
                                                        // Caching the path under fileId makes later binds of
                                                        // this message take the local branch below.
                                                        ACache.get(mContext).put(fileId, response.getAbsolutePath());
                                                    }
                                                }

                                                @Override
                                                public void inProgress(float progress, long total) {

                                                }
                                            });
                                        }

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    }else{
                        PicassoImageLoader.loadImageFromRes(mContext,R.mipmap.chat_item_img_default,imageView,null,null);
                    }

                } else {
                    urls.add(localPath);
                    final String imgPath = "file://"+localPath;
                    ImageLoader.getInstance().displayImage(imgPath, imageView);

                }
            }

            // "picurls" is optional. When it is absent, only file tiles are shown.
            if(picurls!=null){
                for(int i = 0 ; i<picurls.size();i++){
                    final ImageView  imageView = new ImageView(mContext);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    DimenUtil dimenUtil = DimenUtil.from(mContext);
                    int wh = (int) dimenUtil.dipToPx(80);
                    int dh = (int) dimenUtil.dipToPx(5);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(wh,wh);
                    params.setMargins(dh,dh,dh,0);
                    ll_file.addView(imageView,params);
                    imageView.setTag(i);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int [] location = new int[2] ;
                            v.getLocationInWindow(location) ;
                            int startX = location [0] +( v.getWidth()>>1);
                            int startY = location [1] + (v.getHeight()>>1) ;

                            Intent intent = new Intent(mContext, ImagePagerActivity.class);
                            intent.putExtra("dataX",startX);
                            intent.putExtra("dataY",startY);
                            // Picurl tiles come after all file entries in urls, so their tag is
                            // offset by files.size(). For example, with 2 files, picurl tag 0
                            // opens pager index 2.
                            intent.putExtra("image_index",files.size()+(int)v.getTag());
                            intent.putStringArrayListExtra("image_urls",urls);
                            mContext.startActivity(intent);
                        }
                    });
                    // The entry is displayed directly as an image address, with no download step.
                    String url = picurls.getString(i);
                    urls.add(url);
                    if(url!= null){
                        ImageLoader.getInstance().displayImage(url, imageView);
                    }else{
                         PicassoImageLoader.loadImageFromRes(mContext,R.mipmap.chat_item_img_default,imageView,null,null);
                     }

                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void setItemClick(Context context, View view) {

    }
}
