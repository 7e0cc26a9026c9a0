/*
 * Shows one recorded heart-rhythm abnormality: its type and time as text, then the ECG samples
 * around it drawn as waveform strips. The opening Bundle supplies the timestamp and abnormality
 * code. initViewsAndEvents writes the description and calls getFiles, which posts the user's
 * account and time range and reads a download URL from the reply. download asks for storage write
 * permission, then fetches that zip into a local folder unless it is already there. slip unzips
 * the matching csv on an IO thread and, back on the main thread, adds one waveform view per
 * thousand samples to ll_ecg.
 */
package com.pellavex.heartpro.ui.activity;

import android.Manifest;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.iss.electrocardiogram.context.view.EcgViewUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.support.util.RxPermissions.RxPermissions;
import com.support.util.common.T;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.app.Constants;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.bean.HttpEntity.MinEcgBitEntity;
import com.pellavex.heartpro.core.util.DateUtil;
import com.pellavex.heartpro.core.util.ZipCompression;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class HealthTripAbnormalActivity extends BaseActivity {
    /**
     * Set only from the opening Bundle in getBundleExtras; it drives both the shown time and the
     * server query range.
     */
    long timestamp;
    /**
     * Abnormality code turned into display text by HealthTripMainActivity.getArrValue.
     */
    int arr;
    EcgViewUtil ecgViewUtil;
    @BindView(R.id.tv_description)
    TextView tv_description;
    Cursor arrTypeCursor;
    @BindView(R.id.ll_ecg)
    LinearLayout ll_ecg;

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Bundle.getLong and getInt return 0 when the key is absent, so a missing extra queries
        // time 0 rather than failing.
        timestamp = extras.getLong("timestamp");
        arr = extras.getInt("arr");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_health_trip_abnormal;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests a translucent window surface, in line with the two translucency flags returned
        // above.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    protected void initViewsAndEvents() {
        tv_description.setText("异常："+ HealthTripMainActivity.getArrValue(arr)+"\n发生时间："+DateUtil.longToString(timestamp, DateUtil.DateStyle.HH_MM_SS));
        // The same minute-precision string is used as both start and end, so the query names a
        // single minute, sent as "start,end" in dataTime.
        String start = DateUtil.longToString(timestamp, DateUtil.DateStyle.YYYYMMDDHHMM);
        getFiles(start,start);
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseAppCompatActivity.TransitionMode.RIGHT;
    }

    @Override
    public String getPageName() {
        return "异常详情";
    }

    /**
     * Posts the time range and the stored conversation id as the account. On success the reply's
     * "data" field is read as a list of MinEcgBitEntity, and the first entry's downloadUrl is
     * handed to download.
     */
    void getFiles(String startTime, String endTime) {
        AsyncHttpClient aClient = new AsyncHttpClient();

        RequestParams rParams = new RequestParams();

        rParams.put("dataTime", startTime + "," + endTime);
        rParams.put("account", UserData.getInstance(context).getConversationId());

        aClient.post("http://203.0.113.10:8080/ecgBitMvc3/ecgBit/minEcgBitOfTimes", rParams, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // Decodes the body with the platform default charset; an empty body is ignored.
                String res = new String(response);

                if (res != null && !"".equals(res)) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(res);
                        // getString throws JSONException when the reply has no "data" key or is
                        // not a JSON object; that case is only logged, so the screen shows the
                        // description with no waveform.
                        List<MinEcgBitEntity> datas = JSON.parseArray(jsonObject.getString("data"), MinEcgBitEntity.class);

                        if (datas != null && datas.size() > 0) {

                            // Only the first record is used; an empty or null list leaves the
                            // screen without a waveform.
                            download( datas.get(0).downloadUrl);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                Toast.makeText(mContext, R.string.request_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    void download(final String url) {
        if(url!=null){
            // The local name is the text after the last '/'; for a URL ending "/x/rec.zip" it is
            // "rec.zip". With no '/', lastIndexOf gives -1, so the whole URL becomes the name.
            final String filename=url.substring(url.lastIndexOf("/") + 1, url.length());
            final File pdfFile = new File(Constants.UPLOAD_FILE_DIR_PATH + filename);
            RxPermissions.getInstance(mContext).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if(aBoolean){
                                // A file already present under this name is reused without a new
                                // request, so every later visit for the same record reads from
                                // disk.
                                if (!pdfFile.exists()) {
                                    AsyncHttpClient ahc = new AsyncHttpClient();
                                    ahc.get(url, new FileAsyncHttpResponseHandler(pdfFile) {
                                        @Override
                                        public void onSuccess(int statusCode, Header[] headers, File response) {
                                            Log.e("",pdfFile.getAbsolutePath()+"  "+response.getAbsolutePath());
                                            slip(pdfFile.getAbsolutePath(),filename);
                                        }

                                        @Override
                                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                                            // Removes the partly written file so the exists check
                                            // above does not treat it as a finished download next
                                            // time.
                                            pdfFile.delete();
                                            Toast.makeText(mContext, R.string.request_error, Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onProgress(long bytesWritten, long totalSize) {
                                            double progress = ((double) bytesWritten / totalSize) * 100;
                                        }
                                    });
                                } else {
                                    slip(pdfFile.getAbsolutePath(),filename);
                                }
                            }else {
                                // Without the permission nothing is downloaded or drawn; only a
                                // short notice is shown.
                                T.showShort(mContext,"未获取权限");
                            }
                        }
                    });
        }

    }

     /**
      * Reads the samples off the main thread and draws them on it. The csv entry name is the zip
      * name with ".zip" replaced, so "rec.zip" looks for "rec.csv". Any exception while unzipping
      * or parsing deletes the cached zip, so the next visit downloads it again, and the error
      * callback shows a toast.
      */
     void slip(final String path, final String filename) {
         Observable.create(new Observable.OnSubscribe<ArrayList<Integer>>(){
             @Override
             public void call(Subscriber<? super ArrayList<Integer>> subscriber) {
                 try {
                     InputStream in = ZipCompression.UpZip(path, filename.replace(".zip", ".csv"));
                     ArrayList<Integer> dataList =ZipCompression.streamToList(in);
                     subscriber.onNext(dataList);
                     subscriber.onCompleted();
                 } catch (Exception e) {
                     e.printStackTrace();
                     new File(path).delete();
                     subscriber.onError(e);
                 }
             }
         })
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new Action1<ArrayList<Integer>>() {
                     @Override
                     public void call(ArrayList<Integer> dataList) {
                         // An empty sample list adds no views.
                         if(dataList.size()>0){
                             int ttl=dataList.size();
                             int pointsDataLimit=1000;//波形上显示的数据点个数
                             // Ceiling division: 2500 samples give (2500+999)/1000 = 3 pages.
                             int page=(ttl+pointsDataLimit-1)/pointsDataLimit;
                             for (int i = 0; i < page; i++) {
                                 // Each pass takes up to 1000 samples from the front, because the
                                 // previous pass removed what it drew. For 2500 samples the passes
                                 // take 1000, 1000 and 500.
                                 int count=Math.min(pointsDataLimit,dataList.size());
                                 List<Integer> listPage =dataList.subList(0,count);
                                 // The page is copied because subList is a view into dataList, and
                                 // the clear below would otherwise empty the list given to
                                 // EcgViewUtil.
                                 List<Integer> list=new ArrayList<>();
                                 list.addAll(listPage);
                                 EcgViewUtil ecgViewUtil = new EcgViewUtil(HealthTripAbnormalActivity.this, list);
                                 View ll=ecgViewUtil.getView();
                                 // Each page becomes its own view appended to ll_ecg, so strips
                                 // stack in sample order.
                                 ll_ecg.addView(ll);
                                 // Clearing the drawn head shifts the remaining samples to index 0
                                 // for the next pass.
                                 dataList.subList(0, count).clear();
                             }
                         }
                     }
                 }, new Action1<Throwable>() {
                     @Override
                     public void call(Throwable throwable) {
                         T.showShort(mContext, "数据读取失败");
                     }
                 });
    }

}
