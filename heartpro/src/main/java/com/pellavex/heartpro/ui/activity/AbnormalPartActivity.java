/*
 * Shows ECG recordings for the code in the "arr" extra. initViewsAndEvents queries local
 * timestamps for that code on a background thread and splits them six per AbnormalDateFragment
 * page. On the main thread it then sets up the pager, the count and the scroll strip. The first
 * timestamp becomes selectDate, which flows through onEvent, getFiles (a POST that returns a
 * download URL), download and slip (unzip to integer samples). slip draws one chart per chunk of
 * up to 1000 samples. The zoom group saves its level and redraws all charts.
 */
package com.pellavex.heartpro.ui.activity;

import android.Manifest;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.pellavex.heartpro.base.BaseLazyFragment;
import com.pellavex.heartpro.bean.HttpEntity.DateChangeEvent;
import com.pellavex.heartpro.bean.HttpEntity.EcgEntity;
import com.pellavex.heartpro.bean.HttpEntity.MinEcgBitEntity;
import com.pellavex.heartpro.core.util.DateUtil;
import com.pellavex.heartpro.core.util.DimenUtil;
import com.pellavex.heartpro.core.util.Util;
import com.pellavex.heartpro.core.util.ZipCompression;
import com.pellavex.heartpro.sp.SpDataUtils;
import com.pellavex.heartpro.ui.adapter.VPFragmentAdapter;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.pellavex.heartpro.ui.fragment.AbnormalDateFragment;
import com.pellavex.heartpro.ui.indicator.IndicatorCirclePoint;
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

/**
 * 异常详情界面
 * */


public class AbnormalPartActivity extends BaseActivity {
    @BindView(R.id.icPoints)
    IndicatorCirclePoint icPoint;
    @BindView(R.id.hsv)
    HorizontalScrollView hsv;
    @BindView(R.id.ll_horizontal)
    View ll_horizontal;
    @BindView(R.id.ll_ecg)
    LinearLayout ll_ecg;
    @BindView(R.id.view_pager)
    ViewPager view_pager;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.tv_arr_en)
    TextView tv_arr_en;
    @BindView(R.id.tv_arr_cn)
    TextView tv_arr_cn;
    @BindView(R.id.rb_zoom)
    RadioGroup rb_zoom;
    /**
     * Pager pages. They are filled on the background thread in initViewsAndEvents and handed to
     * the adapter afterwards on the main thread.
     */
    List<BaseLazyFragment> fragments = new ArrayList<>();

    /**
     * Code from the "arr" extra; it filters the query by arrCode and fills both labels.
     */
    String arr;

    @Override
    @OnClick({
            com.sun.support.R.id.iv_back,
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case com.sun.support.R.id.iv_back:
                finish();
                break;
        }

    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Bundle.getString gives null for an absent key, so either field may be null.
        arr = extras.getString("arr");
        phone = extras.getString("phone");
    }

    /**
     * Kept as a field so the main-thread callback can show its row count in tv_num.
     */
    Cursor arrTypeCursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_abnormal_part;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        hsv.setClickable(false);
        // Returning true consumes every touch, so the user cannot drag the strip; it moves only
        // through scrollTo in onPageSelected.
        hsv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                Log.e("chen", "ScrollView-onTouch");
                return true;
            }
        });
        tv_arr_en.setText(arr);
        tv_arr_cn.setText(Util.cheroCodeCN(arr));
        // selectDate is static and outlives earlier instances, so it is cleared here. Only the
        // query below then decides whether a recording is loaded.
        selectDate = null;
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    NYDaoUtil ecgDaoUtil = new NYDaoUtil<>(context, EcgEntity.class);
                    // single quotes are doubled so the code cannot break out of the SQL literal
                    String arrCode = arr == null ? null : arr.replace("'", "''");
                    arrTypeCursor = ecgDaoUtil.execQuery("select timestamp from EcgEntity  where  arrCode='" + arrCode + "'");
                    ArrayList<String> dates = new ArrayList<>();
                    // Number of dates placed in the current page so far.
                    int i = 0;

                    if (arrTypeCursor != null) {
                        // The first page is added before any row is read, so an empty result still
                        // gives the pager one empty page.
                        fragments.add(AbnormalDateFragment.newInstance(dates));
                        while (arrTypeCursor.moveToNext()) {
                            long timestamp = arrTypeCursor.getLong(0);
                            dates.add(timestamp + "");
                            // Only the first row of the first page sets selectDate, so the
                            // recording loaded is the first one the cursor returns.
                            if (fragments.size() == 1 && i == 0) {
                                selectDate = dates.get(0);
                            }
                            i++;
                            // A new page starts after every sixth date unless that row is the last
                            // one, so no empty trailing page appears. For example, 13 rows give
                            // pages of 6, 6 and 1, while 12 rows give exactly two pages.
                            if (i == 6 && !arrTypeCursor.isLast()) {
                                // Later rows go into this new list, which belongs to the page
                                // added next.
                                dates = new ArrayList<>();
                                fragments.add(AbnormalDateFragment.newInstance(dates));
                                i = 0;
                            }
                        }
                        arrTypeCursor.close();
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                    // On a database error the stream ends with onError, so the error toast shows
                    // and the pager is never set up.
                    subscriber.onError(e);
                    return;
                }
                // The emitted value is ignored; it only tells the main thread that fragments and
                // selectDate are ready.
                subscriber.onNext("");
                subscriber.onCompleted();
            }

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {

                        if (arrTypeCursor != null) {
                            tv_num.setText(arrTypeCursor.getCount() + "");
                        }
                        // With no matching rows selectDate stays null and no recording is
                        // requested.
                        if (selectDate != null) {
                            // onEvent ignores its argument, so null simply starts loading the
                            // selected date.
                            onEvent(null);
                        }
                        view_pager.setAdapter(new VPFragmentAdapter(getSupportFragmentManager(), fragments));
                        icPoint.setCurrentIndex(0);
                        icPoint.setCount(fragments.size());
                        if (fragments.size() > 1) {
                            hsv.setVisibility(View.VISIBLE);
                        } else {
                            hsv.setVisibility(View.GONE);
                        }
                        // The strip gets one getWidthPx width per page. For example, three pages
                        // with a width of 1080 px make it 3240 px wide.
                        ll_horizontal.setLayoutParams(new LinearLayout.LayoutParams(DimenUtil.from(context).getWidthPx() * fragments.size(), ViewGroup.LayoutParams.WRAP_CONTENT));

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        T.showShort(mContext, "数据读取失败");
                    }
                });


        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Moves the dot indicator in step with the swipe offset.
                icPoint.setAnimateX(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // Integer division runs before the multiply. For example, a 3240 px strip with 3
                // pages at position 2 scrolls to 1080 * 2 = 2160.
                int x = ll_horizontal.getWidth() / fragments.size() * position;
                hsv.scrollTo(x, 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        initZoom();
    }

    void initZoom() {
        // Saved zoom level; any value other than 1, 2 or 5 selects rb_zoom1.
        int zoom = SpDataUtils.getInstance(context).getInt("part_ecg_zoom");

        switch (zoom) {
            case 1:
                rb_zoom.check(R.id.rb_zoom1);
                break;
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
        // The listener is attached after the initial check, so restoring the saved level neither
        // saves it again nor redraws.
        rb_zoom.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton checkedButon = (RadioButton) group.findViewById(checkedId);
                // Each zoom button's tag holds its level as text; Integer.valueOf throws if a tag
                // is not a number.
                String tag = checkedButon.getTag().toString();
                SpDataUtils.getInstance(context).save("part_ecg_zoom", Integer.valueOf(tag));
                // Both lists are walked, although addView fills only one of them per load,
                // depending on isChero.
                for (EcgViewUtil ecgViewUtil : viewUtillist) {
                    ecgViewUtil.clearDraw();
                    ecgViewUtil.SimpleDraw();
                }
                for (EcgViewUtilChero ecgViewUtil : viewUtillistChero) {
                    ecgViewUtil.clearDraw();
                    ecgViewUtil.SimpleDraw();
                }
            }
        });
    }

    /**
     * Timestamp of the recording to show, as decimal text.
     */
    public static String selectDate;

    /**
     * Reached through DateChangeEvent (isBindEventBusHere returns true) and directly after the
     * query. It formats selectDate to minute precision and passes that value as both start and
     * end, so exactly one minute is requested.
     */
    public void onEvent(DateChangeEvent dataChangeEvent) {
        // Long.valueOf fails on a null selectDate, so callers must set it first.
        String start = DateUtil.longToString(Long.valueOf(selectDate), DateUtil.DateStyle.YYYYMMDDHHMM);
        getFiles(start, start);
        Log.e("", "DateChangeEvent ");

    }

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
        return true;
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


    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    String phone;

    void getFiles(String startTime, String endTime) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // Start and end travel together as one comma-joined dataTime value.
        params.put("dataTime", startTime + "," + endTime);
        params.put("account", phone);
        String url = "http://203.0.113.10:8080/ecgBitMvc3/ecgBit/minEcgBitOfTimes";
        // isChero switches the request to a different endpoint.
        if (isChero()) {
            url = "http://203.0.113.10:8094/chero/ecgBit/minEcgBitOfTimes";
        }
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] response) {
                // The body is decoded with the platform default charset.
                String result = new String(response);
                if (result != null && !"".equals(result)) {

                    try {
                        JSONObject jRoot = new JSONObject(result);
                        // "data" holds a JSON array of MinEcgBitEntity. getString throws
                        // JSONException when the key is missing, and that path closes the wait
                        // dialog.
                        String data = jRoot.getString("data");

                        List<MinEcgBitEntity> list = JSON.parseArray(data, MinEcgBitEntity.class);
                        // Only the first entry's downloadUrl is used. On this path the wait dialog
                        // stays open until download's permission callback closes it.
                        if (list != null && list.size() > 0 && list.get(0).downloadUrl != null) {
                            download(list.get(0).downloadUrl);

                        } else {
                            closeWaitDialog();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        closeWaitDialog();
                    }

                } else {
                    closeWaitDialog();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // The dialog opens here and closes on each failure path in this handler, or in
                // download once the permission result arrives.
                showWaitDialog(true);
            }

            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] errorResponse, Throwable e) {
                Toast.makeText(mContext, R.string.request_error, Toast.LENGTH_SHORT).show();
                closeWaitDialog();
            }

            @Override
            public void onFinish() {

            }
        });

    }

    void download(final String url) {

        if (url != null) {
            // The file name is the text after the last slash; for example, ".../b/123.zip" gives
            // "123.zip". If there is no slash, the whole url is used.
            final String filename = url.substring(url.lastIndexOf("/") + 1, url.length());
            final File pdfFile = new File(Constants.UPLOAD_FILE_DIR_PATH + filename);
            RxPermissions.getInstance(mContext)
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if (aBoolean) {
                                // A preference keyed by "ecgPart_" plus the file's absolute path
                                // marks a finished download. A file already fetched is parsed
                                // again without any network request.
                                if (!SpDataUtils.getInstance(context).getBoolean("ecgPart_" + pdfFile.getAbsolutePath())) {
                                    AsyncHttpClient ahc = new AsyncHttpClient();
                                    ahc.get(url, new FileAsyncHttpResponseHandler(pdfFile) {
                                        @Override
                                        public void onSuccess(int statusCode, org.apache.http.Header[] headers, File response) {
                                            SpDataUtils.getInstance(context).save("ecgPart_" + pdfFile.getAbsolutePath(), true);
                                            Log.e("", pdfFile.getAbsolutePath() + "  " + response.getAbsolutePath());
                                            // Parsing starts only after the whole file has been
                                            // written.
                                            slip(pdfFile.getAbsolutePath(), filename);
                                        }

                                        @Override
                                        public void onFailure(int statusCode, org.apache.http.Header[] headers, Throwable e, File file) {
                                            T.show(context, "下载失败");

                                        }

                                        @Override
                                        public void onProgress(long bytesWritten, long totalSize) {
                                            // Percentage written; for example, 512 of 2048 bytes
                                            // gives 25.0.
                                            double p = (double) bytesWritten / (double) totalSize * (double) 100;
                                            Log.e("", "p" + p);
                                        }

                                        @Override
                                        public void onStart() {
                                        }

                                        @Override
                                        public void onFinish() {
                                        }
                                    });
                                } else {
                                    slip(pdfFile.getAbsolutePath(), filename);

                                }
                            } else {
                                T.showShort(mContext, "未获取权限");
                            }
                            // Runs as soon as the permission result arrives, which is before an
                            // asynchronous download finishes.
                            closeWaitDialog();
                        }
                    });
        }


    }

    String path;

    void slip(final String path1, final String filename) {

        path = path1;

        Observable.create(new Observable.OnSubscribe<ArrayList<Integer>>() {
            @Override
            public void call(Subscriber<? super ArrayList<Integer>> subscriber) {

                try {
                    System.out.println("start " + System.currentTimeMillis());
                    // UpZip opens the saved file as a decompressed stream, and streamToList reads
                    // it into integer samples. Either step failing ends the stream with onError.
                    InputStream inputStream = ZipCompression.UpZip(path1);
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
                        System.out.println(" size " + dataList.size());

                        // ll_ecg is null once the bindings are cleared, so a result that arrives
                        // after that draws nothing.
                        if (ll_ecg != null) {
                            ll_ecg.removeAllViews();
                            int size = dataList.size();
                            int part = 0;
                            int pointsDataLimit = 1000;
                            // The lists are replaced on each load, so zoom changes redraw only the
                            // charts from this load.
                            viewUtillist = new ArrayList<>();
                            viewUtillistChero = new ArrayList<>();
                            // Fewer than 1000 samples make a single chart. Otherwise the list is
                            // cut from the front into 1000-sample charts, with the remainder in
                            // the last one. For example, 2500 samples give part 2 and three passes
                            // of 1000, 1000 and 500. 2000 samples also give part 2, but the loop
                            // stops after two passes because the list is empty.
                            if (size < pointsDataLimit) {
                                addView(dataList);
                            } else {
                                part = size / pointsDataLimit;
                                for (int i = 0; i < part + 1 && !dataList.isEmpty(); i++) {
                                    System.out.println("part" + i + "  dataList.size()" + dataList.size() + " ");
                                    if (dataList.size() < pointsDataLimit) {
                                        // The last chunk shrinks to whatever is left, so subList
                                        // stays in range.
                                        pointsDataLimit = dataList.size();
                                    }
                                    // The chunk is copied before it is cleared, because the
                                    // subList view reads the same range that is about to be
                                    // removed.
                                    List<Integer> listPage = dataList.subList(0, pointsDataLimit);
                                    List<Integer> list = new ArrayList<Integer>();
                                    list.addAll(listPage);
                                    // Removing the front chunk shifts the rest down, so the next
                                    // pass starts at index 0 again.
                                    dataList.subList(0, pointsDataLimit).clear();
                                    addView(list);
                                }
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

    /**
     * Adds one chart per call. isChero picks the drawing class and the list that keeps it for zoom
     * redraws.
     */
    void addView(List<Integer> list) {
        View view;
        if (isChero()) {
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

    List<EcgViewUtil> viewUtillist = new ArrayList<>();
    List<EcgViewUtilChero> viewUtillistChero = new ArrayList<>();

    int click;

    long timestamp;

    /**
     * True when HomeActivity's tab host exists and its current tab tag equals mTextviewArray entry
     * 10, or equals entry 7 while PatchMainFriendActivity.type is "Chero".
     */
    public static boolean isChero() {
        if (HomeActivity.tabHost!=null&&(HomeActivity.ConValue.mTextviewArray[10].equals(HomeActivity.tabHost.getCurrentTabTag()) ||
                (HomeActivity.ConValue.mTextviewArray[7].equals(HomeActivity.tabHost.getCurrentTabTag())&&"Chero".equals(PatchMainFriendActivity.type)))) {
            return true;
        }
        return false;
    }

}
