/*
 * Shows one account's report files as tappable date rows and opens a chosen report's PDF.
 * newInstance stores the phone argument, which onCreate reads back into phone. getData posts phone
 * to the report endpoint and clears ll_report when the request starts. On success it turns each
 * entry of the returned data array into a presigned download URL and passes it, with the formatted
 * date, to addData. onFinish shows iv_none only when list is null or empty. Tapping a row asks for
 * storage write permission, downloads the PDF unless a local copy exists, and opens it in
 * PdfActivity.
 */
package com.pellavex.heartpro.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.support.util.RxPermissions.RxPermissions;
import com.support.util.common.T;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.app.Constants;
import com.pellavex.heartpro.bean.HttpEntity.ReportEntity;
import com.pellavex.heartpro.core.util.DateUtil;
import com.pellavex.heartpro.ui.activity.PdfActivity;
import com.pellavex.heartpro.ui.base.BaseFragment;
import com.jalnovel.pellavex.R;

import java.io.File;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

public class ReportCheroFragment extends BaseFragment {

    /**
     * ReportCheroFragment$$ViewBinder assigns these fields and sets them back to null on unbind,
     * so the network callbacks check them for null before use.
     */
    @BindView(R.id.iv_none)
    View iv_none;
    @BindView(R.id.ll_report)
    LinearLayout ll_report;
    /**
     * Holds the last parsed report list, which onFinish reads. A response without a data field or
     * with an unparsable body leaves the previous value in place.
     */
    List<ReportEntity> list;


    /**
     * Sent as the account parameter of every getData request; it stays null if the fragment has no
     * arguments.
     */
    public String phone;

    /**
     * Putting phone in the arguments bundle lets onCreate read it back, including when the system
     * recreates the fragment from its saved arguments.
     */
    public static ReportCheroFragment newInstance(String phone) {
        ReportCheroFragment fragment = new ReportCheroFragment();
        Bundle args = new Bundle();
        args.putString("phone", phone);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            phone = getArguments().getString("phone");
        }

    }


    public String getPageName() {
        return "";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onUserInvisible() {
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * Starts a load of the report list; each getData call clears the existing rows and rebuilds
     * them.
     */
    @Override
    protected void initViewsAndEvents() {
        getData();
    }

    /**
     * Reloads whenever the fragment becomes visible, but only once ll_report is bound, so a hint
     * that arrives before the views exist starts no request.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("TrendFragment", "setUserVisibleHint " + isVisibleToUser);
        if (isVisibleToUser && ll_report != null) {

            getData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_report;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    /**
     * Builds one report row and stores downloadUrl as the row's tag, where the click handler reads
     * it back. The tag is built by string concatenation, so getTag() is never null here.
     */
    void addData(String ymd, final String downloadUrl) {

        final View view = LayoutInflater.from(context).inflate(R.layout.item_report2, null);

        final TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
        final TextView tv_download = (TextView) view.findViewById(R.id.tv_download);

        tv_date.setText("" + ymd);

        view.setTag("" + downloadUrl);


        view.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(final View view) {

                final String pdfUrl = view.getTag().toString();

                // An empty tag means no URL was supplied, so only a message goes to T.showShort
                // and nothing is downloaded.
                if (pdfUrl == null || pdfUrl.equals("")) {

                    T.showShort(mContext, "下载地址为空");

                } else {

                    // The local name is the URL tail from the last slash on, slash included: a URL
                    // ending in /reports/r1.pdf maps to UPLOAD_FILE_DIR_PATH + "/r1.pdf". That
                    // path is the cache key checked below.
                    final File pdfFile = new File(Constants.UPLOAD_FILE_DIR_PATH + pdfUrl.substring(pdfUrl.lastIndexOf("/")));

                    // Both the download and the open happen inside the permission callback, so
                    // nothing is written until WRITE_EXTERNAL_STORAGE is granted; a refusal takes
                    // the else branch.
                    RxPermissions.getInstance(mContext).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {

                            if (aBoolean) {


                                // An existing file counts as already downloaded and opens
                                // directly. Otherwise FileAsyncHttpResponseHandler writes the
                                // response body into pdfFile.
                                if (!pdfFile.exists()) {
                                    AsyncHttpClient ahc = new AsyncHttpClient();
                                    ahc.get(pdfUrl, new FileAsyncHttpResponseHandler(pdfFile) {
                                        // Marks the row as downloaded and opens the saved file in
                                        // PdfActivity, passing its absolute path under the "path"
                                        // extra.
                                        @Override
                                        public void onSuccess(int i, Header[] headers, File file) {
                                            if (tv_download != null) {
                                                tv_download.setText("已下载");

                                            }
                                            Log.e("", pdfFile.getAbsolutePath() + "  " + file.getAbsolutePath());

                                            Intent intent = new Intent(context, PdfActivity.class);
                                            intent.putExtra("path", pdfFile.getAbsolutePath());
                                            context.startActivity(intent);
                                        }

                                        @Override
                                        public void onFailure(int i, Header[] headers, Throwable throwable, File file) {
                                            T.showShort(context, "下载失败");
                                            // The partial file is deleted so the exists() check
                                            // does not open a broken file on the next tap.
                                            pdfFile.delete();
                                            if (tv_download != null) {
                                                tv_download.setText("下载失败");

                                            }

                                        }

                                        @Override
                                        public void onProgress(long bytesWritten, long totalSize) {
                                            // Casting to double before dividing keeps the
                                            // fraction: 512 of 2048 bytes gives 0.25 * 100 = 25.0,
                                            // shown as "25%". Integer division would show 0 until
                                            // the end.
                                            double p = (double) bytesWritten / totalSize * 100;

                                            if (tv_download != null) {
                                                tv_download.setText((int) p + "%");
                                            }

                                        }

                                        @Override
                                        public void onStart() {
                                            T.showShort(context, "开始下载");
                                        }
                                    });
                                } else {
                                    Log.e("", pdfFile.getAbsolutePath());
                                    Intent intent = new Intent(context, PdfActivity.class);
                                    intent.putExtra("path", pdfFile.getAbsolutePath());
                                    context.startActivity(intent);
                                }

                            } else {
                                T.showShort(mContext, "未获取权限");
                            }
                        }
                    });
                }
            }
        });
        // Each row wraps its content with a dp5 margin on the left and right and is appended in
        // the order the server returned it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(

                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int p = (int) getResources().getDimension(R.dimen.dp5);
        params.setMargins(p, 0, p, 0);
        ll_report.addView(view, params);
    }

    /**
     * Asks for up to 999 reports starting at index 0 for phone. The handler clears the rows on
     * start, fills them on success and sets iv_none on finish.
     */
    public void getData() {

        AsyncHttpClient client = new AsyncHttpClient();

        RequestParams params = new RequestParams();
        params.put("index", "0");
        params.put("size", "999");

        params.put("account", phone);
        client.post("http://203.0.113.10:8090/reportFileOfAccount", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                String result = new String(bytes);
                // Rows are added only while ll_report is still bound, so a response that arrives
                // after unbind is dropped.
                if (result != null && !result.equals("") && ll_report != null) {
                    try {
                        JSONObject json = new JSONObject(result);
                        // fastjson parses the data field as an array of ReportEntity; a missing or
                        // null field skips parsing.
                        if (!json.isNull("data")) {
                            list = JSON.parseArray(json.getString("data"), ReportEntity.class);

                            if (list != null && list.size() > 0) {
                                for (ReportEntity entity : list) {
                                    // Each entry's bucket and key become a presigned public URL
                                    // through App.oss, and its time is formatted by DateUtil in
                                    // the YYYY_MM_DD style.
                                    String url = App.oss.presignPublicObjectURL(entity.piPdfBucketName1, entity.piPdfKey1);
                                    addData(DateUtil.longToString(entity.time, DateUtil.DateStyle.YYYY_MM_DD), url);
                                }
                            }
                        }

                    } catch (JSONException e) {
                        // A malformed body is only logged, so the rows cleared in onStart stay
                        // empty.
                        e.printStackTrace();
                    }


                }

            }

            @Override
            public void onStart() {
                // Clearing at request start stops repeated loads (the first one and each
                // visibility change) from stacking duplicate rows.
                if (ll_report != null) ll_report.removeAllViews();

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }


            // onFinish runs after success or failure, so iv_none follows whatever list holds then:
            // GONE with at least one entry, VISIBLE when list is null or empty.
            @Override
            public void onFinish() {

                if (iv_none != null) {
                    if (list != null && list.size() > 0) {
                        iv_none.setVisibility(View.GONE);

                    } else {
                        iv_none.setVisibility(View.VISIBLE);

                    }
                }

            }
        });
    }
}
