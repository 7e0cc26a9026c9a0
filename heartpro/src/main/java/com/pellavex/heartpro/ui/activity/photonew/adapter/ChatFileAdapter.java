/*
 * Binds chat messages into a four-column grid of square tiles. For each message code it chooses
 * what the tile shows: an image thumbnail, a video frame with its duration, a report badge, or a
 * file-type icon. It also wires each tile's tap to a viewer, a player or a download. Image tiles
 * load from a local file, from a URL, or through a two-step server lookup that first fetches a
 * download address and then the file; report and file tiles download into the upload directory. A
 * checkbox on each tile reads and writes ChatFileActivity's static selectedList and select flag,
 * and calls its updateBottom after each change.
 */
package com.pellavex.heartpro.ui.activity.photonew.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.support.util.PicassoImageLoader.PicassoImageLoader;
import com.support.util.PicassoImageLoader.PicassoImageLoaderConfig;
import com.support.util.PicassoImageLoader.PicassoImageLoadingListener;
import com.support.util.PicassoImageLoader.PicassoImageTargetSize;
import com.support.util.RxPermissions.RxPermissions;
import com.support.util.common.ACache;
import com.support.util.common.ConvertUtil;
import com.support.util.common.FileUtil;
import com.support.util.common.GsonUtil;
import com.support.util.common.ScreenUtils;
import com.support.util.common.StringUtils;
import com.support.util.common.T;
import com.support.util.okhttp.callback.FileCallBack;
import com.support.util.okhttp.callback.StringCallback;
import com.pellavex.heartpro.app.Constants;
import com.pellavex.heartpro.app.HeartProConfig;
import com.pellavex.heartpro.app.pager.ImagePagerActivity;
import com.pellavex.heartpro.core.http.HttpPostApi;
import com.pellavex.heartpro.core.util.Util;
import com.pellavex.heartpro.core.widgets.VideoRecordUtil;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.pellavex.heartpro.imsdk.Message.ItemFileMessage;
import com.pellavex.heartpro.imsdk.Message.ItemImageMessage;
import com.pellavex.heartpro.imsdk.Message.ItemVideoMessage;
import com.pellavex.heartpro.imsdk.Service.UploadFileService;
import com.pellavex.heartpro.ui.activity.AudioPlayActivity;
import com.pellavex.heartpro.ui.activity.ChatFileActivity;
import com.jalnovel.pellavex.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;

import org.apache.http.Header;
import org.json.JSONException;

import rx.functions.Action1;

/**
 * 聊天文件适配器
 */
public class ChatFileAdapter extends BaseAdapter {

    /**
     * Context for inflating rows, loading images, caching, showing toasts and starting activities
     * from tap handlers.
     */
    private Context context;
    /**
     * Side length in pixels of each square tile, computed once in initImageLoaderConfig and reused
     * for every row.
     */
    private int imageWidth;
    /**
     * Shared builder: every bind calls setRotateDegree on it before build, so each built config
     * carries the degree from the latest call.
     */
    private PicassoImageLoaderConfig.Builder imageConfigBuilder;

    /**
     * Held by reference, not copied, so changes the caller makes to the list show up here; null
     * makes getCount return 0.
     */
    private List<BaseMessage> messages;

    public ChatFileAdapter(Context context, List<BaseMessage> images) {
        this.context = context;
        this.messages = images;

        initImageLoaderConfig();
    }

    private void initImageLoaderConfig() {
        // Splits the screen width, less 6dp, into four equal columns using integer division. On a
        // 1080-pixel screen where 6dp is 18 pixels, (1080 - 18) / 4 = 265. Thumbnails are
        // center-cropped to that square, with placeholders for loading and for failure.
        imageWidth = (ScreenUtils.getScreenWidth(context) - ConvertUtil.dip2px(context, 6)) / 4;

        PicassoImageTargetSize imageSize = new PicassoImageTargetSize(imageWidth, imageWidth);
        imageSize.centerCrop();
        imageConfigBuilder = new PicassoImageLoaderConfig.Builder().setImageSize(imageSize)
            .setImageOnFail(R.mipmap.chat_item_img_default_fail)
            .setImageOnLoading(R.mipmap.chat_item_img_default);
    }

    /**
     * Replaces only the list reference; neither this nor remove calls notifyDataSetChanged, so the
     * caller must do that for the grid to redraw.
     */
    public void setData(List<BaseMessage> images) {
        this.messages = images;
    }

    /**
     * Removes the first element equal to item from the same list the caller passed in.
     */
    public void remove(BaseMessage item) {
        messages.remove(item);
    }
    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }
    /**
     * boundMessage records which message the row shows right now, so an asynchronous download
     * callback can tell whether the row was recycled for another message before it finished.
     */
    private class ViewHolder {
        ImageView imageView;
        TextView tv_pdf;
        TextView tv_status;
        TextView tv_duration;
        ImageView iv_video;
        View coverView;
        BaseMessage boundMessage;
        CheckBox selectIconView;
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
            // A new row is inflated and its views cached in a holder stored as the row's tag; the
            // square size is applied only here, because recycled rows keep it.
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_chat_file_select, null);
            holder = new ViewHolder();

            holder.imageView = (ImageView)convertView.findViewById(R.id.pic_image);
            holder.iv_video = (ImageView)convertView.findViewById(R.id.iv_video);
            holder.tv_pdf = (TextView)convertView.findViewById(R.id.tv_pdf);
            holder.tv_status = (TextView)convertView.findViewById(R.id.tv_status);
            holder.tv_duration = (TextView)convertView.findViewById(R.id.tv_duration);

            holder.coverView = convertView.findViewById(R.id.pic_conver);
            holder.selectIconView = (CheckBox)convertView.findViewById(R.id.pic_select_icon);
            holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(imageWidth, imageWidth));
            holder.coverView.setLayoutParams(new RelativeLayout.LayoutParams(imageWidth, imageWidth));

            convertView.setTag(holder);
            holder.selectIconView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled row may still carry a video badge, labels or a tap handler from another
        // message type. Clearing them first means each branch below only sets what it needs, and a
        // code matching no branch shows a bare tile with just the checkbox.
        holder.iv_video.setVisibility(View.GONE);
        holder.tv_pdf.setVisibility(View.GONE);
        holder.tv_duration.setText("");
        holder.tv_status.setText("");
        holder.imageView.setOnClickListener(null);
        holder.imageView.setClickable(false);
        convertView.setOnClickListener(null);
        convertView.setClickable(false);

        final BaseMessage baseMessage = messages.get(position);
        holder.boundMessage = baseMessage;
        // 复用视图时先移除旧监听，避免 setChecked 改动上一条消息的选中状态
        holder.selectIconView.setOnCheckedChangeListener(null);
        // The checked state comes from the activity's static selectedList, matched with contains,
        // so it survives recycling and scrolling.
        holder.selectIconView.setChecked(ChatFileActivity.selectedList.contains(baseMessage));
        // image and send_image share one path: an existing local file wins, then a URL, then a
        // server lookup by fileId; with none of these, the default picture is shown.
        if(baseMessage.getMessageCode().equals("image")|| baseMessage.getMessageCode().equals("send_image")){
            final ItemImageMessage itemImageMessage = GsonUtil.GsonToBean(baseMessage.getMessageContent(), ItemImageMessage.class);
            // 开始显示图片
            String localPath = itemImageMessage.getLocalPath();
            if (localPath != null && new File(localPath).exists()){
                // Records the local path on the message object itself, so other code that reads
                // the message sees it.
                baseMessage.setFilePath(localPath);
                // The degree returned by readPictureDegree is passed as the rotation for this load
                // only, through the shared builder.
                int degree = UploadFileService.readPictureDegree(localPath);
                PicassoImageLoaderConfig config = imageConfigBuilder.setRotateDegree(degree).build();
                PicassoImageLoader.loadImageFromFile(context, new File(localPath), holder.imageView, config,
                    new PicassoImageLoadingListener() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {

                        }
                    });
            }else
            if (itemImageMessage.getUrl() != null) {
                PicassoImageLoader.loadImage(context, itemImageMessage.getUrl(), holder.imageView);
            } else {
                final String fileId = itemImageMessage.getFileId();
                final String certificate = itemImageMessage.getCertificate();
                if (fileId != null) {
                    final ViewHolder viewHolder = holder;
                    // Two steps: ask the server for a download address, then fetch the file into
                    // SAVE_IMG_PATH; an error on the first step shows the default picture.
                    HttpPostApi.getFileDownUrl(fileId, certificate, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            PicassoImageLoader.loadImageFromRes(context, R.mipmap.chat_item_img_default , viewHolder.imageView, null ,null);
                        }

                        @Override
                        public void onResponse(String response) {
                            org.json.JSONObject responseJSONObj = null;
                            try {
                                responseJSONObj = new org.json.JSONObject(response);
                                final String data = responseJSONObj.optString("data");
                                String error = responseJSONObj.optString("error");
                                // Putting the current time in the name gives each download its own
                                // file name.
                                final String downFileName = "image_receive_" + System.currentTimeMillis() + ".png";
                                // Goes on only when the text of error is exactly "null"; any other
                                // text, including an empty one, shows the default picture instead.
                                if ("null".equals(error) && data != null) {
                                    HttpPostApi.downFile(data, new FileCallBack(HeartProConfig.SAVE_IMG_PATH, downFileName) {
                                        @Override
                                        public void onError(Call call, Exception e) {

                                        }

                                        @Override
                                        public void onResponse(File file) {
                                            if (file != null) {
                                                String filePath = file.getAbsolutePath();
                                                // The row may have been recycled for another message
                                                // while the download ran, so the image is drawn only
                                                // if the row still shows this message; the path is
                                                // cached either way.
                                                if (viewHolder.boundMessage == baseMessage) {
                                                    ImageLoader.getInstance().displayImage("file://" + file.getAbsolutePath(), viewHolder.imageView);
                                                }
                                                // Stores the saved file path in ACache under the
                                                // fileId.
                                                ACache.get(context).put(fileId, filePath);
                                            }
                                        }

                                        @Override
                                        public void inProgress(float progress, long total) {

                                        }
                                    });
                                }else {
                                    PicassoImageLoader.loadImageFromRes(context, R.mipmap.chat_item_img_default , viewHolder.imageView, null ,null);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    PicassoImageLoader.loadImageFromRes(context, R.mipmap.chat_item_img_default , holder.imageView, null ,null);
                }
            }
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int[] location = new int[2];
                    v.getLocationInWindow(location); //获取在当前父窗体内的位置
                    // Centre of the tapped tile in window coordinates, passed to
                    // ImagePagerActivity; >> 1 halves the size, so a 265-pixel tile at x 100 gives
                    // dataX 100 + 132 = 232.
                    int dataX = location[0] + (v.getWidth() >> 1); //中心点x
                    int dataY = location[1] + (v.getHeight() >> 1); // 中心点y;
                    Intent intent = new Intent(context, ImagePagerActivity.class);
                    intent.putExtra("chatId", baseMessage.getConversation());
                    intent.putExtra("messageId", baseMessage.getId());
                    intent.putExtra("dataX", dataX);
                    intent.putExtra("dataY", dataY);
                    context.startActivity(intent);

                }
            });
        }else if(baseMessage.getMessageCode().equals("video")||baseMessage.getMessageCode().equals("send_video")){
            // Video tiles use the stored first-frame picture as their thumbnail and turn on the
            // play badge.
            ItemVideoMessage itemVideoMessage = GsonUtil.GsonToBean(baseMessage.getMessageContent(), ItemVideoMessage.class);
            String localPath = itemVideoMessage.getFirstPicFilePath();
            baseMessage.setFilePath(localPath);
            int degree = UploadFileService.readPictureDegree(localPath);
            PicassoImageLoaderConfig config = imageConfigBuilder.setRotateDegree(degree).build();
            PicassoImageLoader.loadImageFromFile(context, new File(localPath), holder.imageView, config,
                new PicassoImageLoadingListener() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {

                    }
                });
            holder.iv_video.setVisibility(View.VISIBLE);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Prefers the downloaded copy and falls back to the original file path when
                    // downPath is null or empty; the duration below makes the same choice.
                    String videoPath = "";
                    if (itemVideoMessage.getDownPath() == null || "".equals(itemVideoMessage.getDownPath())) {
                        videoPath = itemVideoMessage.getFilePath();
                    } else {
                        videoPath = itemVideoMessage.getDownPath();
                    }
                    Intent intent = new Intent(context, AudioPlayActivity.class);
                    intent.putExtra("videoPath", videoPath);
                    context.startActivity(intent);
                }
            });
            String videoPath = "";
            if (itemVideoMessage.getDownPath() == null || "".equals(itemVideoMessage.getDownPath())) {
                videoPath = itemVideoMessage.getFilePath();
            } else {
                videoPath = itemVideoMessage.getDownPath();
            }
            // The returned text is divided by 1000 to whole seconds: "4500" gives 4, while "800"
            // gives 0 and leaves the duration label blank.
            final String During = VideoRecordUtil.getRingDuring(videoPath);
            if (!StringUtils.isEmpty(During)) {
                int i_during = Integer.valueOf(During) / 1000;
                if (i_during > 0) {
                    holder.tv_duration.setText(Util.secondToString(i_during));
                }
            }

        }else if(baseMessage.getMessageCode().equals("monitorReport")){
            // Report tiles show a solid background and make tv_pdf visible instead of loading a
            // thumbnail.
            holder.imageView.setBackgroundColor(Color.parseColor("#C85E3A"));
            holder.tv_pdf.setVisibility(View.VISIBLE);
            final JSONObject jsonObject =  JSON.parseObject(baseMessage.getMessageContent());
            final String pdfUrl = jsonObject.getString("pdfUrl");
            // The local copy is named by the message id in the upload directory, and its path is
            // recorded on the message even before the file exists.
            final File pdfFile = new File(Constants.UPLOAD_FILE_DIR_PATH + baseMessage.getId()+".pdf");
            baseMessage.setFilePath(pdfFile.getAbsolutePath());
            // The download starts when the tile is bound, not when it is tapped. On failure the
            // partial file is deleted so exists() stays false and the next bind tries again.
            if (!pdfFile.exists()) {
                AsyncHttpClient ahc = new AsyncHttpClient();
                ahc.get(pdfUrl, new FileAsyncHttpResponseHandler(pdfFile) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, File response) {
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                        pdfFile.delete();
                        T.showShort(context, "下载失败");
                    }
                });
            }
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the local file to any app that views PDFs; FLAG_ACTIVITY_NEW_TASK lets
                    // this start from a context that is not an activity.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri = Uri.fromFile(pdfFile);
                    intent.setDataAndType(uri, "application/pdf");
                    context.startActivity(intent);
                }
            });
        }else if(baseMessage.getMessageCode().equals("file")){
            // File tiles show the title and an icon chosen by fileType; a null type, or one not
            // listed, leaves the image cleared by setImageDrawable(null).
            final ItemFileMessage itemFileMessage = JSON.parseObject(baseMessage.getMessageContent(), ItemFileMessage.class);
            holder.tv_pdf.setVisibility(View.VISIBLE);
            holder.tv_pdf.setText(itemFileMessage.getTitle()+"");
            holder.imageView.setImageDrawable(null);
            if(itemFileMessage.getFileType()!=null){
                if(itemFileMessage.getFileType().equals("xls")||itemFileMessage.getFileType().equals("xlsx")){
                    holder.imageView.setImageResource(R.drawable.excel);
                }else if(itemFileMessage.getFileType().equals("ppt")||itemFileMessage.getFileType().equals("pptx")){
                    holder.imageView.setImageResource(R.drawable.ppt);
                }else if(itemFileMessage.getFileType().equals("doc")||itemFileMessage.getFileType().equals("docx")){
                    holder.imageView.setImageResource(R.drawable.word);
                }else if(itemFileMessage.getFileType().equals("pdf")){
                    holder.imageView.setImageResource(R.drawable.pdf);
                }
            }
            final ViewHolder viewHolder = holder;
            // For file tiles the whole row takes the tap, not just the image.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String url = itemFileMessage.getSrc();
                    if (url != null&&!url.equals("")) {
                        // The file name is the part of src after the last slash: "a/b/report.xlsx"
                        // gives "report.xlsx", which is then placed in the upload directory.
                        final String fileName = itemFileMessage.getSrc().substring(itemFileMessage.getSrc().lastIndexOf("/") + 1);
                        final File pdfFile = new File(Constants.UPLOAD_FILE_DIR_PATH +fileName);
                        // A name that resolves outside the upload directory, such as "..", is
                        // refused before any permission request or download.
                        if (!isInsideUploadDir(pdfFile)) {
                            viewHolder.tv_status.setText("下载失败");
                            return;
                        }
                        // Storage permission is requested on every tap; only a grant goes on to
                        // open or download the file.
                        RxPermissions.getInstance(context)
                            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean granted) {
                                    if (granted) {
                                        // A file already present is opened at once; otherwise it
                                        // is downloaded first.
                                        if (!pdfFile.exists()) {
                                            AsyncHttpClient ahc = new AsyncHttpClient();
                                            // Downloads to a .tmp sibling, so a partial file never
                                            // takes the final name that the exists() check above
                                            // looks for.
                                            ahc.get(url, new FileAsyncHttpResponseHandler(new File(pdfFile.getPath() + ".tmp")) {
                                                @Override
                                                public void onSuccess(int statusCode, Header[] headers, File response) {
                                                    viewHolder.tv_status.setText("已下载");
                                                    // Opens the renamed file, or the .tmp file itself if
                                                    // the rename fails.
                                                    FileUtil.openFile(context, response.renameTo(pdfFile) ? pdfFile : response);
                                                }

                                                @Override
                                                public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                                                    viewHolder.tv_status.setText("下载失败");
                                                    // Deletes the partial .tmp file so a later tap
                                                    // starts the download again.
                                                    file.delete();
                                                }

                                                @Override
                                                public void onProgress(long bytesWritten, long totalSize) {
                                                    // With an unknown or zero total no percentage can be
                                                    // worked out, so no progress text is shown.
                                                    if (totalSize <= 0) {
                                                        return;
                                                    }
                                                    // Percentage of bytes received: 512000 of 2048000
                                                    // gives 25.
                                                    int y  = (int) ((double) bytesWritten / totalSize * 100.0);
                                                    viewHolder.tv_status.setText(y+"%");
                                                }
                                            });
                                        } else {
                                            FileUtil.openFile(context, pdfFile);
                                        }
                                    } else {
                                        T.showShort(context, "未获取权限");
                                    }
                                }
                            });
                    }else {
                        T.showShort(context, "下载地址为空");
                    }
                }
            });

        }
        // Checkboxes appear only while the activity's static select flag is set; INVISIBLE keeps
        // the space they take in the layout.
        holder.selectIconView.setVisibility(ChatFileActivity.select?View.VISIBLE:View.INVISIBLE);
        // Attached after the setChecked above, so only later check changes add to or remove from
        // selectedList, each followed by a call to updateBottom.
        holder.selectIconView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    ChatFileActivity.selectedList.add(baseMessage);
                } else {
                    ChatFileActivity.selectedList.remove(baseMessage);
                }
                ChatFileActivity.updateBottom();

            }
        });
        return convertView;
    }

    /**
     * Compares canonical paths, which resolve "." and ".." and symbolic links. The base is given a
     * trailing separator so a sibling such as "uploads2" is not taken as inside "uploads". An
     * IOException counts as outside.
     */
    private static boolean isInsideUploadDir(File file) {
        try {
            String basePath = new File(Constants.UPLOAD_FILE_DIR_PATH).getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

}
