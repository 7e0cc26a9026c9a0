/*
 * Shows one minute of a per-minute heart-rate series chosen on a seek bar. The launching extras
 * supply the values, a start position, an account and the series start time. Moving the bar
 * updates the rate and time labels. When tracking stops, or the change came from code, a nonzero
 * rate triggers a local query for arrhythmia codes in that minute and a server lookup; the
 * returned file is downloaded once, unzipped off the main thread and drawn in ll_ecg as strips of
 * at most 1000 points. The zoom radio group saves its choice and redraws every strip.
 */
package com.pellavex.heartpro.ui.activity;

import android.Manifest;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.iss.electrocardiogram.context.view.EcgViewUtil;
import com.iss.electrocardiogram.context.view.EcgViewUtilChero;
import com.iss.electrocardiogram.dao.NYDaoUtil;
import com.lidroid.xutils.exception.DbException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.support.util.RxPermissions.RxPermissions;
import com.support.util.common.T;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.app.Constants;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.bean.HttpEntity.EcgEntity;
import com.pellavex.heartpro.bean.HttpEntity.MinEcgBitEntity;
import com.pellavex.heartpro.core.util.DateUtil;
import com.pellavex.heartpro.core.util.ZipCompression;
import com.pellavex.heartpro.core.widgets.PartSeekBar;
import com.pellavex.heartpro.sp.SpDataUtils;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.pellavex.heartpro.ui.fragment.RealTimeFragment;
import com.jalnovel.pellavex.R;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 心率片段
 */
public class HeartratePartActivity extends BaseActivity {


    @BindView(R.id.seekBar)
    PartSeekBar seekBar;


    @BindView(R.id.rb_zoom)
    RadioGroup rb_zoom;

    @BindView(R.id.tv_hr)
    TextView tv_hr;

    @BindView(R.id.tv_time)
    TextView tv_time;

    @BindView(R.id.tv_state)
    TextView tv_state;

    @BindView(R.id.tv_arr)
    TextView tv_arr;

    @BindView(R.id.ll_ecg)
    LinearLayout ll_ecg;


    /**
     * values holds one heart rate per seek-bar position; position i stands for startDate plus i
     * minutes, and index is the position shown first.
     */
    int[] values;
    int index;
    String phone;
    Long startDate;
    long timestamp;


    /**
     * Local EcgEntity store, queried in onStopTrackingTouch for the arr codes recorded inside the
     * selected minute.
     */
    NYDaoUtil<EcgEntity> ecgDaoUtil;


    @OnClick({com.sun.support.R.id.iv_back, R.id.iv_left, R.id.iv_right})
    @Override
    public void onClick(View v) {
        // The arrows step the bar one position, bounded by 0 and 1440; each setProgress reaches
        // onProgressChanged with fromUser false, which loads the new minute, e.g. left at 10 moves
        // to 9 and fetches minute 9's ECG.
        switch (v.getId()) {
            case com.sun.support.R.id.iv_back:
                finish();
                break;
            case R.id.iv_left: {
                int p = seekBar.getProgress();
                if (p > 0) seekBar.setProgress(p - 1);
            }
            break;
            case R.id.iv_right: {
                int p = seekBar.getProgress();
                if (p < 1440) seekBar.setProgress(p + 1);
            }
            break;
        }

    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // initViewsAndEvents indexes values and builds a Date from startDate directly, so these
        // extras must be loaded before it runs; getLong yields 0 when the key is missing.
        values = extras.getIntArray("values");
        index = extras.getInt("index");
        phone = extras.getString("phone");
        startDate = extras.getLong("startDate");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //View支持透明
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_heartrate_part;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        ecgDaoUtil = new NYDaoUtil<EcgEntity>(context, EcgEntity.class);
        seekBar.initData(values);
        // The starting position's rate and time are shown right away, before the listener is
        // attached.
        final int hr = values[index];

        tv_hr.setText("" + hr);
        date = new Date(startDate);
        // The label is startDate shifted by index minutes, e.g. a start of 08:00 with index 90
        // shows 09:30.
        tv_time.setText("" + DateUtil.DateToString(DateUtil.addMinute(date, index), DateUtil.DateStyle.YYYY_MM_DD_HH_MM_EN));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                int hr = values[i];
                tv_hr.setText("" + hr);
                Date d = DateUtil.addMinute(date, i);
                tv_time.setText("" + DateUtil.DateToString(d, DateUtil.DateStyle.YYYY_MM_DD_HH_MM_EN));
                // Code-driven changes (the arrows, the initial setProgress) bring no touch
                // callbacks, so the stop handler is called here to load data; during a drag,
                // loading waits until the finger lifts, so intermediate positions send no
                // requests.
                if (!b) onStopTrackingTouch(seekBar);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int i = seekBar.getProgress();
                int hr = values[i];
                Date d = DateUtil.addMinute(date, i);


                // Clears the previous minute's arrhythmia label before the new lookup can set one.
                tv_arr.setText("");
                // A rate of 0 marks a minute with no data, so the else branch only empties the
                // status and the strips.
                if (hr > 0) {
                    // Start and end of the request range are the same minute, formatted in
                    // YYYYMMDDHHMM style.
                    String start = DateUtil.DateToString(d, DateUtil.DateStyle.YYYYMMDDHHMM);
                    getFiles(start, start);
                    try {
                        // Matches rows strictly inside the minute in milliseconds, so a row
                        // stamped exactly on the minute's start is excluded, and keeps only arr
                        // codes 1 to 10; any hit marks the minute abnormal, and the first row's
                        // code is turned into text by RealTimeFragment.getArrValue.
                        Cursor arrTypeCursor = ecgDaoUtil.execQuery("select arr" +
                                " from EcgEntity " +
                                " where  arr>0 and arr<11 and "
                                + "timestamp>" + d.getTime() + " and "
                                + "timestamp<" + DateUtil.addMinute(d, 1).getTime());
                        if (arrTypeCursor != null && arrTypeCursor.getCount() > 0) {
                            tv_state.setText("异常");
                            tv_state.setTextColor(Color.parseColor("#f39e43"));
                            if (arrTypeCursor.moveToFirst()) {
                                tv_arr.setText(" - " + RealTimeFragment.getArrValue(arrTypeCursor.getInt(0)) + " - ");
                            }
                        } else {
                            tv_state.setText("正常");
                            tv_state.setTextColor(Color.parseColor("#53FA8D"));
                        }
                        if (arrTypeCursor != null) arrTypeCursor.close();
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                } else {
                    tv_state.setText("");
                    viewUtillist.clear();
                    ll_ecg.removeAllViews();
                }

            }
        });
        // Runs after the listener is attached so that a change of position loads the starting
        // minute through onProgressChanged.
        seekBar.setProgress(index);
        initZoom();

    }

    void initZoom() {
        // A stored value of 2 or 5 selects that button; any other value selects the first.
        int zoom = SpDataUtils.getInstance(context).getInt("part_ecg_zoom");
        switch (zoom) {
            case 2:
                rb_zoom.check(R.id.rb_zoom2);
                break;
            case 5:
                rb_zoom.check(R.id.rb_zoom5);
                break;
            default:
                rb_zoom.check(R.id.rb_zoom1);
                break;
        }
        // Attached after the initial check, so restoring the saved zoom neither saves it again nor
        // redraws.
        rb_zoom.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton checkedButon = group.findViewById(checkedId);
                // Each button's tag holds its zoom number; Integer.valueOf throws if a tag is not
                // numeric.
                String tag = checkedButon.getTag().toString();
                SpDataUtils.getInstance(context).save("part_ecg_zoom", Integer.valueOf(tag).intValue());
                // The zoom is saved before the redraw; both helper lists are walked because
                // addView fills only one of them for a given AbnormalPartActivity.isChero() mode.
                if (viewUtillist != null) {
                    for (EcgViewUtil ecgViewUtil : viewUtillist) {
                        ecgViewUtil.clearDraw();
                        ecgViewUtil.SimpleDraw();
                    }
                    for (EcgViewUtilChero ecgViewUtil : viewUtillistChero) {
                        ecgViewUtil.clearDraw();
                        ecgViewUtil.SimpleDraw();
                    }
                }
            }
        });
    }

    Date date = null;

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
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
        return "心率片段";
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    void getFiles(String startTime, String endTime) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // dataTime is sent as "start,end"; the endpoint is chosen by
        // AbnormalPartActivity.isChero().
        params.put("dataTime", startTime + "," + endTime);
        params.put("account", phone);
        /*发送请求*/
        String url;
        if (AbnormalPartActivity.isChero()) {
            url = "http://203.0.113.54:8094/chero/ecgBit/minEcgBitOfTimes";
        } else {
            url = "http://203.0.113.54:8080/ecgBitMvc3/ecgBit/minEcgBitOfTimes";
        }

        client.post(url, params, new AsyncHttpResponseHandler() {
            //请求成功
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // The body is decoded with the platform default charset; an empty body ends here
                // and leaves closing the dialog to onFinish.
                String result = new String(response);
                if (result == null || "".equals(result)) return;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Expects an object whose data field is a JSON array of MinEcgBitEntity; only
                    // the first entry's downloadUrl is used, and an empty list draws nothing.
                    String dataStr = jsonObject.getString("data");
                    List<MinEcgBitEntity> list = JSON.parseArray(dataStr, MinEcgBitEntity.class);
                    if (null != list && list.size() > 0) {
                        String url = list.get(0).downloadUrl;
                        download(url);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // The wait dialog opened here is closed in onFinish, and onFailure also closes it
                // and shows a toast.
                showWaitDialog(true);
            }

            //请求失败
            @Override
            public void onFailure(int i, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(mContext, R.string.request_error, Toast.LENGTH_SHORT).show();
                closeWaitDialog();
            }

            //请求结束
            @Override
            public void onFinish() {
                closeWaitDialog();
            }
        });
    }

    void download(String url) {
        if (url != null) {

            // The local name is the URL's last path segment, so two URLs ending in the same
            // segment share one file and one cache flag.
            String filename = url.substring(url.lastIndexOf("/") + 1, url.length());
            final File pdfFile = new File(Constants.UPLOAD_FILE_DIR_PATH + filename);
            // Writing into the upload directory needs storage permission; the request emits
            // whether it was granted.
            RxPermissions.getInstance(mContext).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    if (aBoolean) {
                        // The flag for this path is saved only after a successful download, so a
                        // file left by a failed download is fetched again rather than unzipped.
                        String key = "ecgPart_" + pdfFile.getAbsolutePath();
                        Boolean bb = SpDataUtils.getInstance(context).getBoolean(key);
                        if (bb) {
                            slip(pdfFile.getAbsolutePath(), filename);
                        } else {
                            AsyncHttpClient ahc = new AsyncHttpClient();
                            ahc.get(url, new FileAsyncHttpResponseHandler(pdfFile) {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, File response) {
                                    SpDataUtils.getInstance(context).save("ecgPart_" + pdfFile.getAbsolutePath(), true);
                                    Log.e("", pdfFile.getAbsolutePath() + "  " + response.getAbsolutePath());
                                    slip(pdfFile.getAbsolutePath(), filename);
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                                    T.show(context, "下载失败");
                                }

                                @Override
                                public void onFinish() {
                                }

                                @Override
                                public void onProgress(long bytesWritten, long completeSize) {
                                    // The percentage is only logged, e.g. 250 of 1000 bytes gives
                                    // 25.0.
                                    double p = ((double) bytesWritten) / completeSize * 100;
                                    Log.e("", "p" + p);
                                }
                            });
                        }
                    } else {
                        T.showShort(mContext, "未获取权限");
                    }
                    // Runs as soon as the permission result arrives, so the dialog closes before
                    // any download or unzip finishes.
                    closeWaitDialog();
                }
            });
        }
    }

    String path;   //原文件的路径

    /**
     * 解压
     */

    void slip(String path, String filename) {
        this.path = path;
        // Unzipping the file and reading it into a list of integer samples run on the io
        // scheduler; the strips are built on the main thread.
        Observable.create(new Observable.OnSubscribe<ArrayList<Integer>>() {
            @Override
            public void call(Subscriber<? super ArrayList<Integer>> subscriber) {
                try {
                    System.out.println("start " + System.currentTimeMillis());
                    InputStream inputStream = ZipCompression.UpZip(path);
                    System.out.println("start " + System.currentTimeMillis());
                    ArrayList<Integer> dataList = ZipCompression.streamToList(inputStream);
                    subscriber.onNext(dataList);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<Integer>>() {
                    @Override
                    public void call(ArrayList<Integer> dataList) {
                        // ll_ecg is nulled by the unbinder when the activity's bindings are
                        // cleared, so a late result is dropped.
                        if (ll_ecg == null) return;
                        ll_ecg.removeAllViews();
                        int size = dataList.size();
                        int pointsDataLimit = 1000;
                        // Both lists are replaced, so a later zoom change redraws only the strips
                        // built from this file.
                        viewUtillist = new ArrayList<>();
                        viewUtillistChero = new ArrayList<>();
                        // Splits the samples into strips of 1000: 2500 samples give part 2 and
                        // three passes of 1000, 1000 and 500; with exactly 2000 the third pass is
                        // stopped by the isEmpty check.
                        if (size < pointsDataLimit) {
                            addView(dataList);
                        } else {
                            int part = size / pointsDataLimit;
                            for (int i = 0; i < part + 1 && !dataList.isEmpty(); i++) {
                                System.out.println("part" + i + "  dataList.size()" + dataList.size() + " ");
                                if (dataList.size() < pointsDataLimit) {
                                    pointsDataLimit = dataList.size();
                                }
                                List<Integer> listPage = dataList.subList(0, pointsDataLimit);
                                List<Integer> list = new ArrayList<>();
                                // Copied before the sublist is cleared, because clearing it
                                // removes those samples from dataList and the page view would no
                                // longer hold them.
                                list.addAll(listPage);
                                dataList.subList(0, pointsDataLimit).clear();
                                addView(list);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On a read failure any strips already shown are removed before the toast.
                        if (ll_ecg == null) return;
                        viewUtillist.clear();
                        ll_ecg.removeAllViews();
                        T.showShort(mContext, "数据读取失败");
                    }
                });
    }

    List<EcgViewUtil> viewUtillist = new ArrayList<>();
    List<EcgViewUtilChero> viewUtillistChero = new ArrayList<>();


    /**
     * Wraps one page of samples in the helper type chosen by AbnormalPartActivity.isChero(), keeps
     * the helper for zoom redraws and appends its view, so strips appear in sample order.
     */
    void addView(List<Integer> list) {
        View view;
        if (AbnormalPartActivity.isChero()) {
            EcgViewUtilChero ecgViewUtil = new EcgViewUtilChero(this, list);
            view = ecgViewUtil.getView();
            viewUtillistChero.add(ecgViewUtil);
        } else {
            EcgViewUtil ecgViewUtil = new EcgViewUtil(this, list);
            view = ecgViewUtil.getView();
            viewUtillist.add(ecgViewUtil);
        }
        ll_ecg.addView(view);
    }

    Cursor arrTypeCursor;   //获取当前片段的异常类型


}
