/*
 * Shows a list of saved chat messages. Each one is a swipeable row with its save date, one kind of
 * content (text, an image, a voice length or a video thumbnail) and a delete button. getView
 * parses each entry's information JSON into a BaseMessage, then decodes that message's content
 * again according to the entry's type. A media file that is not on disk is fetched in two
 * requests: the first asks the server for a download URL by file id, and the second downloads the
 * file. The local path is then stored in ACache under the file id, so later binds read it from
 * disk instead. Deleting posts the collection number to the server and, on success, drops the
 * matching entry and refreshes the list. The adapter also remembers the last row slid open so it
 * can be closed when another row slides.
 */
package com.pellavex.heartpro.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.support.util.PicassoImageLoader.PicassoImageLoader;
import com.support.util.common.ACache;
import com.support.util.common.BitmapDecodeUtil;
import com.support.util.common.GsonUtil;
import com.support.util.common.LogUtil;
import com.support.util.common.StringUtils;
import com.support.util.okhttp.callback.FileCallBack;
import com.support.util.okhttp.callback.StringCallback;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.app.HeartProConfig;
import com.pellavex.heartpro.bean.HttpEntity.CollectionEntity;
import com.pellavex.heartpro.core.http.HttpPostApi;
import com.pellavex.heartpro.core.util.DateUtil;
import com.pellavex.heartpro.core.util.Util;
import com.pellavex.heartpro.core.widgets.SlideView;
import com.pellavex.heartpro.core.widgets.expression.ExpressionUtil;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.pellavex.heartpro.imsdk.Message.ItemImageMessage;
import com.pellavex.heartpro.imsdk.Message.ItemTextMessage;
import com.pellavex.heartpro.imsdk.Message.ItemVideoMessage;
import com.pellavex.heartpro.imsdk.Message.ItemVoiceMessage;
import com.pellavex.heartpro.ui.activity.CollectionDetailsActivity;
import com.jalnovel.pellavex.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class Collection2Adapter extends BaseAdapter implements SlideView.OnSlideListener {

    /**
     * Backing list. It is public so callers can fill or replace it before calling
     * notifyDataSetChanged. getCount treats null as empty, but getItem and getView index it
     * directly.
     */
    public List<CollectionEntity.DataEntity> datas=new ArrayList<>();
    private Context context;
    /**
     * Row that was last reported open by onSlide. It is collapsed when a different row starts
     * sliding, so a previously opened row closes.
     */
    private SlideView mLastSlideViewWithStatusOn;

    public Collection2Adapter(Context context) {
        this.context=context;
    }

    @Override
    public int getCount() {
        return datas==null?0:datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0. hasStableIds is not overridden, so the list does not rely on
        // these ids.
        return 0;
    }

    /**
     * Binds one row. The holder comes from the view tag when the row is recycled. Every content
     * view is hidden first, and only the views the entry's type needs are shown again, so a reused
     * row never keeps views from the type it showed before.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView==null){
            // Inflated without a parent, so the inflater does not apply the layout params declared
            // on the row's root.
            convertView= LayoutInflater.from(context).
                    inflate(R.layout.item_collection2, null);
            holder = new ViewHolder();
            holder.slide_view= (SlideView) convertView.findViewById(R.id.slide_view);
            holder.ll_bg=convertView.findViewById(R.id.ll_bg);
            holder.tv_time= (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_text= (TextView) convertView.findViewById(R.id.tv_text);
            holder.fl_video= (FrameLayout) convertView.findViewById(R.id.fl_video);
            holder.iv_image= (ImageView) convertView.findViewById(R.id.iv_image);
            holder.iv_play= (ImageView) convertView.findViewById(R.id.iv_play);
            holder.ll_voice= (LinearLayout) convertView.findViewById(R.id.ll_voice);
            holder.tv_voice_length= (TextView) convertView.findViewById(R.id.tv_voice_length);
            holder.iv_delete= (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }

        // A recycled row is collapsed on rebind, so a row opened at an earlier position does not
        // reappear open at a new one.
        holder.slide_view.setOnSlideListener(this);
        holder.slide_view.shrink();

        final CollectionEntity.DataEntity dataEntity=datas.get(position);
        // Recorded so the asynchronous download callbacks can check whether this holder still
        // shows the same entry before drawing into it.
        holder.boundItem=dataEntity;
        // The save date is reformatted by DateUtil and placed after a fixed label.
        holder.tv_time.setText("收藏日期 "+ DateUtil.StringToString(dataEntity.collectionTime, DateUtil.DateStyle.YYYY_MM_DD_EN));
        holder.tv_text.setVisibility(View.GONE);
        holder.fl_video.setVisibility(View.GONE);
        holder.iv_image.setVisibility(View.GONE);
        holder.iv_play.setVisibility(View.GONE);
        holder.ll_voice.setVisibility(View.GONE);
        holder.tv_voice_length.setVisibility(View.GONE);
        // The stored information is a JSON message envelope. Its messageContent is itself a JSON
        // string, which is parsed a second time below with the bean class for the row's type.
        final BaseMessage baseMessage= JSON.parseObject(dataEntity.information, BaseMessage.class);
        // Text entries go through the expression helper, which turns emoticon codes into images
        // inside a spannable. Missing content shows a single space.
        if (dataEntity.type.equals("text") || dataEntity.type.equals("send_text")){
            if (baseMessage.getMessageContent()!=null) {
                ItemTextMessage itemTextMessage = GsonUtil.GsonToBean(baseMessage.getMessageContent(), ItemTextMessage.class);
                Spannable span = ExpressionUtil.getSmiledText(App.context, itemTextMessage.getContent());
                holder.tv_text.setText(span, TextView.BufferType.SPANNABLE);
            }else {
                holder.tv_text.setText(" ");
            }
            holder.tv_text.setVisibility(View.VISIBLE);
        }else if (dataEntity.type.equals("send_image") || dataEntity.type.equals("image")){
            PicassoImageLoader.loadImageFromRes(context, R.mipmap.chat_item_img_default, holder.iv_image, null, null);
            ItemImageMessage itemImageMessage = baseMessage.getMessageContent()==null ? null : GsonUtil.GsonToBean(baseMessage.getMessageContent(),ItemImageMessage.class);
            String pathLocal=itemImageMessage==null ? null : itemImageMessage.getLocalPath();
            final String fileId=itemImageMessage==null ? null : itemImageMessage.getFileId();
            String certificate=itemImageMessage==null ? null : itemImageMessage.getCertificate();
            if(itemImageMessage!=null && itemImageMessage.getUrl()!=null){
                PicassoImageLoader.loadImage(context, itemImageMessage.getUrl(), holder.iv_image);
            }else {
                if ((pathLocal!=null && (new File(pathLocal)).exists())) {
                    ImageLoader.getInstance().displayImage("file://"+pathLocal, holder.iv_image);
                }else if(fileId!=null){
                    // ACache maps a file id to the absolute path of a file already downloaded for
                    // it.
                    String filePathCache=ACache.get(context).getAsString(fileId);
                    if(!StringUtils.isEmpty(filePathCache)) {
                        ImageLoader.getInstance().displayImage("file://"+filePathCache, holder.iv_image);
                    }else {
                        final ViewHolder viewHolder=holder;
                        // Asks for a download URL using the entry's own certificate. The reply
                        // carries the URL in data. The download starts only when error reads as
                        // the text null, which is what optString returns for a JSON null value; if
                        // the key is missing, optString returns an empty string and the download
                        // is skipped.
                        HttpPostApi.getFileDownUrl(fileId, certificate, new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {}

                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONObject jsonObject=new JSONObject(response);
                                    final String url=jsonObject.optString("data");
                                    String error=jsonObject.optString("error");
                                    // The timestamp makes each download a new file, so fetching
                                    // the same id again writes a separate file rather than
                                    // overwriting the old one.
                                    final String fileNameReceive="image_receive_" + System.currentTimeMillis() + ".png";
                                    if("null".equals(error) && url!=null) {
                                        HttpPostApi.downFile(url, new FileCallBack(HeartProConfig.SAVE_IMG_PATH, fileNameReceive) {
                                            @Override
                                            public void inProgress(float progress, long total) {}

                                            @Override
                                            public void onError(Call call, Exception e) {}

                                            @Override
                                            public void onResponse(File response) {
                                                if(response!=null) {
                                                    // Draws only if the holder has not been rebound to
                                                    // another entry during the download, for example
                                                    // after scrolling; otherwise the image would land on
                                                    // the wrong row. The cache entry is written in both
                                                    // cases.
                                                    if(viewHolder.boundItem==dataEntity)
                                                        ImageLoader.getInstance().displayImage("file://"+response.getAbsolutePath(), viewHolder.iv_image);
                                                    ACache.get(context).put(fileId, response.getAbsolutePath());
                                                }
                                            }
                                        });
                                    }else{
                                        // When the URL lookup reports an error, the row keeps the
                                        // default placeholder.
                                        PicassoImageLoader.loadImageFromRes(context, R.mipmap.chat_item_img_default, viewHolder.iv_image, null, null);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }else{
                    PicassoImageLoader.loadImageFromRes(context, R.mipmap.chat_item_img_default, holder.iv_image, null, null);
                }
            }
            holder.fl_video.setVisibility(View.VISIBLE);
            holder.iv_image.setVisibility(View.VISIBLE);
        }else if (dataEntity.type.equals("send_voice") || dataEntity.type.equals("voice")){
            // Voice rows display only the duration. When ACache has no path for the file id, the
            // audio is downloaded in the background with the fixed certificate "cc". The path is
            // then cached so later binds skip both requests.
            ItemVoiceMessage itemVoiceMessage = GsonUtil.GsonToBean(baseMessage.getMessageContent(), ItemVoiceMessage.class);
            // getTime must hold whole seconds as digits, because Integer.valueOf throws on
            // anything else.
            holder.tv_voice_length.setText(Util.secondToString(Integer.valueOf(itemVoiceMessage.getTime())));
            final String fileId =itemVoiceMessage.getFileId();
            String downPath=ACache.get(context).getAsString(fileId);
            if(StringUtils.isEmpty(downPath) && fileId!=null){
                HttpPostApi.getFileDownUrl(fileId, "cc", new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {}

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            final String url=jsonObject.optString("data");
                            String error=jsonObject.optString("error");
                            final String fileNameReceive="audio_receive_"+System.currentTimeMillis() + ".mp3";
                            if("null".equals(error) && url!=null) {
                                HttpPostApi.downFile(url, new FileCallBack(HeartProConfig.SAVE_SOUND_PATH, fileNameReceive) {
                                    @Override
                                    public void inProgress(float progress, long total) {}
                                    @Override
                                    public void onError(Call call, Exception e) {}
                                    @Override
                                    public void onResponse(File response) {
                                        ACache.get(context).put(fileId,response.getAbsolutePath());
                                        LogUtil.e("sjm","onResponse :"+response.getAbsolutePath());
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            holder.ll_voice.setVisibility(View.VISIBLE);
            holder.tv_voice_length.setVisibility(View.VISIBLE);
        }else if (dataEntity.type.equals("send_video") || dataEntity.type.equals("video")){
            PicassoImageLoader.loadImageFromRes(context, R.mipmap.chat_item_img_default, holder.iv_image, null, null);
            // Video rows show a first-frame thumbnail. If the message has no downPath, the
            // thumbnail path is read from ACache under the file id with FirstPicFilePath appended.
            // Otherwise the thumbnail path stored in the message is used.
            final ItemVideoMessage itemVideoMessage = GsonUtil.GsonToBean(baseMessage.getMessageContent(),ItemVideoMessage.class);
            final String fileId =itemVideoMessage.getFileId();
            final String downPath= itemVideoMessage.getDownPath();
            if(StringUtils.isEmpty(downPath) && fileId!=null){
                String filePathCache=ACache.get(context).getAsString(fileId+"FirstPicFilePath");
                if(!StringUtils.isEmpty(filePathCache)) {
                    ImageLoader.getInstance().displayImage("file://"+filePathCache, holder.iv_image);
                }else {
                    final ViewHolder viewHolder=holder;
                    // On a cache miss, the whole video is downloaded and the thumbnail is built
                    // from it afterwards.
                    HttpPostApi.getFileDownUrl(fileId, "cc", new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {}

                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject=new JSONObject(response);
                                final String url=jsonObject.optString("data");
                                String error=jsonObject.optString("error");
                                final String fileNameReceive="video_receive_"+System.currentTimeMillis() + ".mp4";
                                if("null".equals(error) && url!=null) {
                                    HttpPostApi.downFile(url, new FileCallBack(HeartProConfig.SAVE_VIDEO_PATH, fileNameReceive) {
                                        @Override
                                        public void inProgress(float progress, long total) {}
                                        @Override
                                        public void onError(Call call, Exception e) {}
                                        @Override
                                        public void onResponse(File response) {
                                            // The thumbnail comes from the downloaded video file.
                                            // If decoding fails, FirstPicFile stays null and the
                                            // placeholder is drawn instead.
                                            Bitmap vbitmap = BitmapDecodeUtil.createVideoThumbnail(response.getAbsolutePath());
                                            String FirstPicFile=null;
                                            if(vbitmap != null){
                                                BitmapDrawable bd = new BitmapDrawable(vbitmap);
                                                bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                                                bd.setDither(true);
                                                String fileName = "video_img_"+System.currentTimeMillis()+".png";
                                                FirstPicFile=fileName;
                                                // The saved thumbnail path is written into the
                                                // message object and also into ACache under the
                                                // suffixed key, which is the key the lookup above
                                                // reads.
                                                BitmapDecodeUtil.saveBitmapToFile(HeartProConfig.SAVE_IMG_PATH,fileName,vbitmap);
                                                itemVideoMessage.setFirstPicFilePath(HeartProConfig.SAVE_IMG_PATH+"/"+fileName);
                                                ACache.get(context).put(fileId+"FirstPicFilePath",HeartProConfig.SAVE_IMG_PATH+"/"+ fileName);
                                            }
                                            // This updates only the BaseMessage parsed during this
                                            // bind; dataEntity.information is left as it was. The
                                            // next bind therefore parses the same JSON and finds
                                            // the thumbnail through the ACache key.
                                            itemVideoMessage.setDownPath(response.getAbsolutePath());
                                            baseMessage.setMessageContent(GsonUtil.GsonToString(itemVideoMessage));
                                            ACache.get(context).put(fileId,response.getAbsolutePath());
                                            if(viewHolder.boundItem==dataEntity) {
                                                if(FirstPicFile==null)
                                                    PicassoImageLoader.loadImageFromRes(context, R.mipmap.chat_item_img_default, viewHolder.iv_image, null, null);
                                                else
                                                    ImageLoader.getInstance().displayImage("file://" + HeartProConfig.SAVE_IMG_PATH + "/"+FirstPicFile, viewHolder.iv_image);
                                            }
                                            LogUtil.e("sjm","onResponse :"+response.getAbsolutePath());
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }else {
                String firstPicFilePath=itemVideoMessage.getFirstPicFilePath();
                if (StringUtils.isEmpty(firstPicFilePath)) {
                    PicassoImageLoader.loadImageFromRes(context, R.mipmap.chat_item_img_default, holder.iv_image, null, null);
                }else{
                    ImageLoader.getInstance().displayImage("file://"+firstPicFilePath, holder.iv_image);
                }
            }
            holder.fl_video.setVisibility(View.VISIBLE);
            holder.iv_image.setVisibility(View.VISIBLE);
            holder.iv_play.setVisibility(View.VISIBLE);
        }else{
            // Any type outside the four handled pairs shows a fixed text in the text view.
            holder.tv_text.setText("未知 type ");
            holder.tv_text.setVisibility(View.VISIBLE);
        }

        // Tapping the row opens the details screen with the entry as an extra. putExtra accepts it
        // only because DataEntity is Serializable or Parcelable.
        holder.ll_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CollectionDetailsActivity.class);
                intent.putExtra("model",dataEntity);
                context.startActivity(intent);
            }
        });
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delCollection(dataEntity.collectionNo,position);
            }
        });

        return convertView;
    }

    /**
     * Posts the collection number to the delete endpoint. On success it removes the first entry
     * with that number and refreshes. Matching by number, rather than by position, stays correct
     * even if the list changed while the request was running. A failed request leaves the row in
     * place.
     */
    void delCollection(final String collectionNo, final int position){
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("collectionNo", collectionNo);
        String url = "http://203.0.113.10:8081/appMvc/deleteCollectionOfNo";

        client.post(url,params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                for (int i = 0; i < datas.size(); i++) {
                    // TextUtils.equals treats two nulls as equal and a null paired with a value as
                    // unequal, so entries without a number are compared without throwing.
                    if (TextUtils.equals(collectionNo, datas.get(i).collectionNo)) {
                        datas.remove(i);
                        break;
                    }
                }
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

            }
        });
    }

    @Override
    public void onSlide(View view, int status) {
        if (mLastSlideViewWithStatusOn != null
                && mLastSlideViewWithStatusOn != view) {
            mLastSlideViewWithStatusOn.shrink();
        }

        // status 2: the slide view is open
        if (status == 2) {
            mLastSlideViewWithStatusOn = (SlideView) view;
        }
    }

    /**
     * Views of one row, cached in the row's tag, plus the entry currently bound to it for the
     * async callbacks to check.
     */
    private class ViewHolder{
        SlideView slide_view;
        CollectionEntity.DataEntity boundItem;
        View ll_bg;
        TextView tv_time,tv_text,tv_voice_length;
        FrameLayout fl_video;
        ImageView iv_image,iv_play,iv_delete;
        LinearLayout ll_voice;
    }

}
