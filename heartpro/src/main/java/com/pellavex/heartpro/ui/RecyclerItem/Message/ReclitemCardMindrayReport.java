/*
 * Shows a heart-monitoring report card and lets the user fetch and open its PDF. handleData fills
 * the patient and time lines from the JSON content and stores the "mindrayReport" URL. A tap
 * checks the URL and asks for storage write permission through RxPermissions. It then opens a
 * cached PDF named after the message id, or downloads the PDF with AsyncHttpClient and opens it on
 * success. The download callbacks write progress and status into tv_more and disable it while the
 * request runs.
 */
package com.pellavex.heartpro.ui.RecyclerItem.Message;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

public class ReclitemCardMindrayReport implements AdapterItem<BaseMessage> {
    Context mContext;

    public ReclitemCardMindrayReport(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.listitem_chat_mindray_report;
    }


    TextView tv_name;
    TextView tv_age;
    TextView tv_sex;
    TextView tv_monitorTime;
    TextView tv_uploadTime;
    TextView tv_more;

    @Override
    public void bindViews(View root) {
        tv_name = (TextView) root.findViewById(R.id.tv_name);
        tv_age = (TextView) root.findViewById(R.id.tv_age);
        tv_sex = (TextView) root.findViewById(R.id.tv_sex);
        tv_monitorTime = (TextView) root.findViewById(R.id.tv_monitorTime);
        tv_uploadTime = (TextView) root.findViewById(R.id.tv_uploadTime);
        tv_more = (TextView) root.findViewById(R.id.tv_more);
    }

    @Override
    public void setViews() {

    }

    /**
     * The click listener reads this field when tapped, so it holds the URL from the latest
     * handleData on this row.
     */
    String mindrayReport;

    @Override
    public void handleData(BaseMessage msg, int position) {
        try {
            JSONObject jsonObject = JSON.parseObject(msg.getMessageContent());
            tv_name.setText("姓名：" + jsonObject.getString("fullname"));
            // getIntValue gives 0 for a missing "sex", so only the value 1 shows the female label;
            // every other value shows the male label.
            tv_sex.setText("性别：" + (jsonObject.getIntValue("sex") == 1 ? "女" : "男"));
            tv_age.setText("年龄：" + jsonObject.getString("age"));
            tv_monitorTime.setText("监测时间：" + jsonObject.getString("monitorTime"));
            tv_uploadTime.setText("上传时间：" + jsonObject.getString("uploadTime"));
            mindrayReport = jsonObject.getString("mindrayReport");
            tv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty or missing URL stops here with a toast, before any permission
                    // request or file access.
                    if (mindrayReport == null || mindrayReport.equals("")) {
                        T.showShort(mContext, "下载地址为空");
                        return;
                    }
                    // The cache file is named after the message id: id "m7" gives
                    // UPLOAD_FILE_DIR_PATH followed by "m7.pdf". msg is captured from the bind
                    // that created this listener.
                    final File pdfFile = new File(Constants.UPLOAD_FILE_DIR_PATH + msg.getId() + ".pdf");
                    RxPermissions.getInstance(mContext).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if (aBoolean) {
                                // An existing file is opened directly and never downloaded again.
                                // This check runs only after permission is granted.
                                if (!pdfFile.exists()) {
                                    AsyncHttpClient ahc = new AsyncHttpClient();
                                    ahc.get(mindrayReport,
                                            new FileAsyncHttpResponseHandler(pdfFile) {
                                                @Override
                                                public void onSuccess(int arg0, Header[] headers, File response) {
                                                    tv_more.setText("已下载");
                                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                                                    // NEW_TASK lets startActivity work even when
                                                    // mContext is not an Activity.
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    Uri uri = Uri.fromFile(response);
                                                    intent.setDataAndType(uri, "application/pdf");
                                                    mContext.startActivity(intent);
                                                }
                                                @Override
                                                public void onFailure(int arg0, Header[] headers, Throwable throwable, File file) {
                                                    tv_more.setText("下载失败");
                                                    // The partial file is deleted so the next tap
                                                    // downloads again, instead of taking the exists
                                                    // branch and opening a broken PDF.
                                                    pdfFile.delete();
                                                }
                                                @Override
                                                public void onProgress(long bytesWritten, long totalSize) {
                                                    double x_double = bytesWritten * 1.0;
                                                    // For example, 512 of 2048 bytes gives 0.25, shown
                                                    // as "25%". With a totalSize of 0 the double
                                                    // division yields Infinity or NaN rather than
                                                    // throwing.
                                                    double tempresult = x_double / totalSize;
                                                    tv_more.setText((int) (tempresult * 100) + "%");
                                                }
                                                @Override
                                                public void onStart() {
                                                    // Disabling the button stops a second download from
                                                    // this row while one is running. onFinish re-enables
                                                    // it after success or failure.
                                                    tv_more.setEnabled(false);
                                                }
                                                @Override
                                                public void onFinish() {
                                                    tv_more.setEnabled(true);
                                                }
                                            });
                                } else {
                                    // Same viewer intent as the download path, built from the
                                    // cached file.
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    Uri uri = Uri.fromFile(pdfFile);
                                    intent.setDataAndType(uri, "application/pdf");
                                    mContext.startActivity(intent);
                                }
                            } else {
                                T.showShort(mContext, "未获取权限");
                            }
                        }
                    });
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }




    @Override
    public void setItemClick(Context mContext, View root) {

    }


}
