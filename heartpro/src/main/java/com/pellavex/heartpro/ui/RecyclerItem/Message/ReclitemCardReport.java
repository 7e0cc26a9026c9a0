/*
 * Shows a heart-rate report card from a chat message and lets the user open the report's PDF.
 * bindViews caches the text views. handleData parses the message JSON with fastjson, fills in the
 * average, fastest and slowest rates with their times and the rhythm conclusion, and stores
 * pdfUrl. Tapping the more view asks for external-storage write permission. It then opens the PDF
 * already saved under the upload directory, named after the message id, or first downloads it
 * while showing progress on that same view. The file is handed to whichever app accepts an
 * ACTION_VIEW intent of type application/pdf.
 */
package com.pellavex.heartpro.ui.RecyclerItem.Message;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.support.util.MyRecyclerView.item.AdapterItem;
import com.support.util.RxPermissions.RxPermissions;
import com.support.util.common.T;
import com.pellavex.heartpro.app.Constants;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.jalnovel.pellavex.R;

import java.io.File;

import org.apache.http.Header;

import rx.functions.Action1;

/**
 * 回复报告
 */

public class ReclitemCardReport implements AdapterItem<BaseMessage> {
    /**
     * Link to the report PDF from the last bound message; it is checked for null and empty before
     * any download.
     */
    String pdfUrl;
    Context mContext;
    /**
     * tv_more is both the open button and the download status line, showing a percentage, a done
     * text or a failed text.
     */
    TextView tv_average, tv_info, tv_max, tv_min,tv_max_time,tv_min_time, tv_more;

    public ReclitemCardReport(Context context) {
        mContext = context;
    }


    @Override
    public int getLayoutResId() {
        return R.layout.listitem_chat_report;
    }

    @Override
    public void bindViews(View root) {
        tv_average = (TextView) root.findViewById(R.id.tv_average);
        tv_info = (TextView) root.findViewById(R.id.tv_info);
        tv_max = (TextView) root.findViewById(R.id.tv_max);
        tv_min = (TextView) root.findViewById(R.id.tv_min);
        tv_max_time = (TextView) root.findViewById(R.id.tv_max_time);
        tv_min_time = (TextView) root.findViewById(R.id.tv_min_time);
        tv_more = (TextView) root.findViewById(R.id.tv_more);
    }

    @Override
    public void setViews() {

    }

    @Override
    public void handleData(final BaseMessage baseMessage, final int position) {
        // getString returns null for a missing key; setText with null leaves the average and
        // conclusion views empty.
        JSONObject jsonObject = JSON.parseObject(baseMessage.getMessageContent());
        tv_average.setText(jsonObject.getString("averageHr"));
        tv_max.setText("最高心率：" + jsonObject.getString("fastestHr") + "BPM");
        tv_min.setText("最低心率：" + jsonObject.getString("slowestHr") + "BPM");
        tv_max_time.setText("发生时间："+jsonObject.getString("fastestHrTime"));
        tv_min_time.setText("发生时间："+jsonObject.getString("slowestHrTime"));
        tv_info.setText(jsonObject.getString("rhythmConclusion"));
        pdfUrl = jsonObject.getString("pdfUrl");

        // The listener is attached again on each bind so that it captures this message's
        // baseMessage for the file name.
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pdfUrl != null && !pdfUrl.equals("")) {
                    // Example: a message with id abc is stored as UPLOAD_FILE_DIR_PATH +
                    // "abc.pdf", so a report is downloaded once and later taps reopen the saved
                    // copy.
                    final File pdfFile = new File(Constants.UPLOAD_FILE_DIR_PATH + baseMessage.getId() + ".pdf");
                    // Permission is requested on every tap; the Action1 receives true when
                    // WRITE_EXTERNAL_STORAGE is granted.
                    RxPermissions.getInstance(mContext)
                            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean aBoolean) {
                                    if (aBoolean) {
                                        // An existing file is opened directly with no request.
                                        // Otherwise the response body is written into a side file
                                        // that becomes pdfFile only once the download succeeds.
                                        if (!pdfFile.exists()) {
                                            AsyncHttpClient ahc = new AsyncHttpClient();
                                            ahc.get(pdfUrl, new FileAsyncHttpResponseHandler(new File(pdfFile.getPath() + ".part")) {
                                                @Override
                                                public void onSuccess(int i, Header[] headers, File file) {
                                                    tv_more.setText("已下载");
                                                    Log.e("", pdfFile.getAbsolutePath() + "  " + file.getAbsolutePath());
                                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                                                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work
                                                    // when mContext is not an Activity.
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    // renameTo moves the finished .part file to pdfFile;
                                                    // if the rename fails, the viewer is pointed at the
                                                    // .part file so the download can still be opened.
                                                    Uri uri = Uri.fromFile(file.renameTo(pdfFile) ? pdfFile : file);
                                                    intent.setDataAndType(uri, "application/pdf");
                                                    mContext.startActivity(intent);
                                                }

                                                @Override
                                                public void onFailure(int i, Header[] headers, Throwable throwable, File file) {
                                                    // Only the label changes on failure, and pdfFile
                                                    // still does not exist, so the next tap starts the
                                                    // download again.
                                                    tv_more.setText("下载失败");
                                                }

                                                @Override
                                                public void onProgress(long bytesWritten, long totalSize) {
                                                    // Example: 512000 of 1024000 bytes gives 50.0, which
                                                    // is truncated and shown as "50%".
                                                    double p = (bytesWritten * 1.0 / totalSize * 100);
                                                    tv_more.setText((int) (p) + "%");
                                                }

                                            });
                                        } else {
                                            // A saved copy is opened the same way as a fresh
                                            // download, without touching the network.
                                            Log.e("", pdfFile.getAbsolutePath());
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            Uri uri = Uri.fromFile(pdfFile);
                                            intent.setDataAndType(uri, "application/pdf");
                                            mContext.startActivity(intent);

                                        }
                                    } else {
                                        // When permission is denied, a short toast is shown and
                                        // nothing is downloaded or opened.
                                        T.showShort(mContext, "未获取权限");
                                    }
                                }
                            });
                } else {
                    T.showShort(mContext, "下载地址为空");
                }
            }
        });
    }

    /**
     * Clicks are handled by tv_more's own listener, so the whole-item click does nothing.
     */
    @Override
    public void setItemClick(Context context, View view) {

    }
}
