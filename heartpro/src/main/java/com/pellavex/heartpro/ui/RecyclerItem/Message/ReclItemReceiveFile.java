/*
 * Renders one received file message in a chat list and, on tap, downloads and opens the file.
 * bindViews caches the row's views along with the status text and type icon the layout starts
 * with. handleData parses the message JSON into an ItemFileMessage, restores those defaults, and
 * sets the sender head, the title and an icon chosen by file extension. A tap checks storage
 * permission, then either opens a saved copy in PdfActivity or downloads it to a temporary file
 * first, showing progress in the status text while the row is still bound to the same message.
 */
package com.pellavex.heartpro.ui.RecyclerItem.Message;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.support.util.MyRecyclerView.item.AdapterItem;
import com.support.util.PicassoImageLoader.PicassoImageLoader;
import com.support.util.RxPermissions.RxPermissions;
import com.support.util.common.T;
import com.support.util.widget.TextRoundImageView;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.app.Constants;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.pellavex.heartpro.imsdk.Message.ItemFileMessage;
import com.pellavex.heartpro.ui.activity.PdfActivity;
import com.jalnovel.pellavex.R;

import java.io.File;

import org.apache.http.Header;

import rx.functions.Action1;

public class ReclItemReceiveFile implements AdapterItem<BaseMessage> {
    Activity ctx;
    View layout_content;
    private TextRoundImageView iv_head;
    TextView tv_filename;
    TextView tv_status;
    ImageView iv_type;
    /**
     * Message currently bound to this row; download callbacks compare it by reference with the
     * message they started for, so a recycled row never shows another message's status.
     */
    BaseMessage baseMessage;
    /**
     * Status text and type icon as inflated, read once in bindViews; handleData restores them
     * first so a recycled row drops a previous message's progress or icon, and an unrecognised
     * extension keeps this default icon.
     */
    CharSequence defaultStatus;
    Drawable defaultType;

    public ReclItemReceiveFile(Activity c) {
        ctx = c;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.listitem_chat_receive_file;
    }

    @Override
    public void bindViews(View root) {
        layout_content = root.findViewById(R.id.layout_content);
        iv_head = (TextRoundImageView) root.findViewById(R.id.iv_head);
        tv_filename = (TextView) root.findViewById(R.id.tv_filename);
        tv_status = (TextView) root.findViewById(R.id.tv_status);
        iv_type = (ImageView) root.findViewById(R.id.iv_type);
        defaultStatus = tv_status.getText();
        defaultType = iv_type.getDrawable();

    }

    @Override
    public void setViews() {

    }

    @Override
    public void handleData(final BaseMessage baseMessage, int position) {
        this.baseMessage = baseMessage;
        // Parsed again on every bind; the listeners below capture this local instance rather than
        // reading the field.
        final ItemFileMessage itemFileMessage = JSON.parseObject(baseMessage.getMessageContent(), ItemFileMessage.class);

        iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.getInstance().jumpIntro(ctx, itemFileMessage.getRoleType(), itemFileMessage.getFullname(), itemFileMessage.getExpertNo());
            }
        });
        // A null or empty head URL falls back to the bundled default head drawable.
        if (itemFileMessage.getHeadImage() == null || itemFileMessage.getHeadImage().equals("")) {
            iv_head.setImageDrawable(ctx.getResources().getDrawable(R.mipmap.default_user_head));
        } else {
            PicassoImageLoader.loadImage(ctx, itemFileMessage.getHeadImage(), iv_head);
        }
        // Prefixing an empty string turns a null title into the text null instead of passing null
        // to setText.
        tv_filename.setText("" + itemFileMessage.getTitle());
        tv_status.setText(defaultStatus);
        iv_type.setImageDrawable(defaultType);
        // Extensions are compared case-sensitively, so an upper-case PDF keeps the default icon.
        if (itemFileMessage.getFileType() != null) {
            if (itemFileMessage.getFileType().equals("xls") || itemFileMessage.getFileType().equals("xlsx")) {
                iv_type.setImageResource(R.drawable.excel);
            } else if (itemFileMessage.getFileType().equals("ppt") || itemFileMessage.getFileType().equals("pptx")) {
                iv_type.setImageResource(R.drawable.ppt);
            } else if (itemFileMessage.getFileType().equals("doc") || itemFileMessage.getFileType().equals("docx")) {
                iv_type.setImageResource(R.drawable.word);
            } else if (itemFileMessage.getFileType().equals("pdf")) {
                iv_type.setImageResource(R.drawable.pdf);
            }
        }

        layout_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String url = itemFileMessage.getSrc();
                // A missing or empty source stops here with a short toast, and no request is made.
                if (url == null || url.equals("")) {
                    T.showShort(ctx, "下载地址为空");
                    return;
                }
                // The local name is everything after the last slash of the source, e.g. a source
                // ending in /docs/report.pdf is saved as report.pdf; a source without a slash
                // keeps its whole string.
                final String filename = itemFileMessage.getSrc().substring(itemFileMessage.getSrc().lastIndexOf("/") + 1);
                // The existence of this file is the only cache check, so two sources with the same
                // last segment share one local copy.
                final File pdfFile = new File(Constants.UPLOAD_FILE_DIR_PATH + filename);
                // Storage permission is requested on every tap, and the callback runs once it is
                // granted or refused.
                RxPermissions.getInstance(ctx).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {

                        if (aBoolean) {
                            if (!pdfFile.exists()) {
                                AsyncHttpClient httpClient = new AsyncHttpClient();
                                // Bytes go to a sibling .tmp file first, so an interrupted
                                // download never leaves a file at the final path that the exists
                                // check would take as complete.
                                httpClient.get(url, new FileAsyncHttpResponseHandler(new File(pdfFile.getPath() + ".tmp")) {

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, File response) {
                                        // The status changes only if the row still shows this
                                        // message, but the viewer opens either way.
                                        if (ReclItemReceiveFile.this.baseMessage == baseMessage) {
                                            tv_status.setText("已下载");
                                        }
                                        Intent intent = new Intent(ctx, PdfActivity.class);
                                        // Renames to the final name; if the rename fails the
                                        // viewer gets the .tmp path so the file still opens,
                                        // though the next tap downloads it again.
                                        intent.putExtra("path", (response.renameTo(pdfFile) ? pdfFile : response).getAbsolutePath());
                                        ctx.startActivity(intent);
                                    }

                                    @Override
                                    public void onFailure(int arg0, Header[] arg1, Throwable arg2, File arg3) {
                                        if (ReclItemReceiveFile.this.baseMessage == baseMessage) {
                                            tv_status.setText("下载失败");
                                        }
                                        // Deletes the partial temporary file after a failed
                                        // download.
                                        arg3.delete();
                                    }

                                    @Override
                                    public void onProgress(long bytesWritten, long totalSize) {
                                        // An unknown total (zero or less) skips the update, which
                                        // also avoids dividing by zero.
                                        if (totalSize <= 0 || ReclItemReceiveFile.this.baseMessage != baseMessage) {
                                            return;
                                        }
                                        // E.g. 512 of 2048 bytes gives 0.25, shown as 25%; the int
                                        // cast truncates, so 99.9% shows as 99%.
                                        double v = (double) bytesWritten / (double) totalSize;
                                        tv_status.setText((int) (100 * v) + "%");
                                    }
                                });

                            } else {


                                // A copy saved by an earlier download opens directly without any
                                // network request.
                                Intent intent = new Intent(ctx, PdfActivity.class);
                                intent.putExtra("path", pdfFile.getAbsolutePath());
                                ctx.startActivity(intent);
                            }

                        } else {
                            T.showShort(ctx, "未获取权限");
                        }
                    }
                });

            }
        });
    }

    @Override
    public void setItemClick(Context c, View v) {

    }
}
