/*
 * Runs a monitoring screen fed by EventBus events: a live ECG trace, heart rate, battery level and
 * rhythm status, plus a profile summary with BMI and BMR, up to three targets, a strip of
 * downloadable PDF reports and a heart-rate trend chart. onResume reconnects Bluetooth and
 * rebuilds the targets, profile, reports and zoom choice, and it sets isOut, which decides whether
 * incoming ECG samples are drawn or dropped. The trend chart is built on an IO thread from 72 time
 * buckets of stored ECG rows, then handed to TrendView on the main thread. All clicks go through
 * onClick. Back and home post ShowHideEvent and start HomeActivity, and neither key reaches the
 * default handling.
 */
package com.pellavex.heartpro.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.iss.electrocardiogram.context.view.TelemetryViewUtil;
import com.iss.electrocardiogram.context.view.TrendView;
import com.iss.electrocardiogram.dao.NYDaoUtil;
import com.iss.electrocardiogram.entitiy.Target;
import com.iss.electrocardiogram.sharedPreferences.SPUtil;
import com.lidroid.xutils.exception.DbException;
import com.lnyp.pswkeyboard.widget.PopChangeDevice;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.support.util.RxPermissions.RxPermissions;
import com.support.util.common.T;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.app.Constants;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.bean.HttpEntity.AbnormalEntity;
import com.pellavex.heartpro.bean.HttpEntity.EcgEntity;
import com.pellavex.heartpro.bean.HttpEntity.HrTableResult;
import com.pellavex.heartpro.core.db.MessageDBManager;
import com.pellavex.heartpro.core.event.EcgEvent;
import com.pellavex.heartpro.core.event.HealthTripPuaseEvent;
import com.pellavex.heartpro.core.event.HrEvent;
import com.pellavex.heartpro.core.event.MairuiConnectEvent;
import com.pellavex.heartpro.core.event.ShowHideEvent;
import com.pellavex.heartpro.core.event.StepEvent;
import com.pellavex.heartpro.core.util.DateUtil;
import com.pellavex.heartpro.core.util.DimenUtil;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.pellavex.heartpro.sp.SpDataUtils;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class HealthTripMainActivity extends BaseActivity {
    @BindView(R.id.trend_bg)
    View trend_bg;
    @BindView(com.sun.support.R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.tab_layout)
    TabLayout tab_layout;
    @BindView(R.id.ll_trend)
    LinearLayout ll_trend;
    @BindView(R.id.iv_head)
    ImageView iv_head;
    @BindView(R.id.ll_hr)
    LinearLayout ll_hr;
    @BindView(R.id.ll_report)
    LinearLayout ll_report;
    @BindView(R.id.tv_none_report)
    View tv_none_report;
    @BindView(R.id.tv_hr)
    TextView tv_hr;
    @BindView(R.id.ll_ecg)
    LinearLayout ll_ecg;
    @BindView(R.id.tv_state)
    TextView tv_state;
    @BindView(R.id.tv_power)
    TextView tv_power;
    @BindView(R.id.tv_bmr)
    TextView tv_bmr;
    @BindView(R.id.tv_face5)
    TextView tv_face5;
    @BindView(R.id.tv_face4)
    TextView tv_face4;
    @BindView(R.id.tv_face3)
    TextView tv_face3;
    @BindView(R.id.tv_face2)
    TextView tv_face2;
    @BindView(R.id.tv_face1)
    TextView tv_face1;
    @BindView(R.id.tv_target_1)
    TextView tv_target_1;
    @BindView(R.id.tv_target_2)
    TextView tv_target_2;
    @BindView(R.id.tv_target_3)
    TextView tv_target_3;
    @BindView(R.id.tv_target_add)
    TextView tv_target_add;
    @BindView(R.id.tv_role)
    TextView tv_role;
    @BindView(R.id.tv_fullname)
    TextView tv_fullname;
    @BindView(R.id.tv_device)
    TextView tv_device;
    @BindView(R.id.tv_error)
    TextView tv_error;
    @BindView(R.id.rb_zoom)
    RadioGroup rb_zoom;
    @BindView(R.id.rb_zoom1)
    RadioButton rb_zoom1;
    @BindView(R.id.rb_zoom2)
    RadioButton rb_zoom2;
    @BindView(R.id.rb_zoom5)
    RadioButton rb_zoom5;
    /**
     * Filled in initViewsAndEvents. The other methods call UserData.getInstance directly instead
     * of reading this field.
     */
    UserData userData;
    /**
     * Set by initBMI and initBMR, and read by onClick to pass to the BMI and BMR screens. Both are
     * 0.0 until first computed, and bmr keeps its previous value whenever the birthday is empty.
     */
    double bmi,bmr;
    /**
     * Created once in initViewsAndEvents. The ECG event handler uses it without a null check, so
     * ECG events must not arrive before the views are initialised.
     */
    public TelemetryViewUtil telemetryView;
    /**
     * True while the screen is in the foreground, or after a HealthTripPuaseEvent with show set.
     * While it is false, ECG samples are discarded instead of drawn.
     */
    public boolean isOut = false;
    static HealthTripMainActivity newInstence;
    /**
     * Returns the instance that most recently ran onResume, or null if none has resumed yet.
     */
    public static HealthTripMainActivity getInstance() {
        return newInstence;
    }

    //蓝牙连接、断开事件
    public void onEvent(MairuiConnectEvent event) {
        // A connect event shows a connected state and closes the wait dialog. A disconnect shows
        // the event's message if it has one, or a default retry text otherwise.
        if (event.connect) {
            tv_state.setText("蓝牙已连接");
            closeWaitDialog();
        } else {
            if (event.msg != null) {
                tv_state.setText("" + event.msg);
            } else {
                tv_state.setText("蓝牙连接失败 正在重试");
            }
        }
    }

    //心电波数据包
    public void onEvent(EcgEvent event) {
        // While the screen is out, each sample packet is appended to the trace. Otherwise the
        // trace's buffered data is cleared, so samples do not build up while nothing is drawn.
        if (isOut) {
            telemetryView.addOrGet(event.vi, 0, false);
        } else {
            telemetryView.dataList.clear();
        }
    }
    /**
     * show=true resumes drawing. show=false does what onPause does: it stops drawing and clears
     * the trace.
     */
    public void onEvent(HealthTripPuaseEvent event){
        if(event.show){
            isOut=true;

        }else{
            isOut=false;
            Log.e("HealthTripMain","onPause");
            if (telemetryView != null) {
                telemetryView.clearDraw();
            }
        }
    }
    //心率与运动能量数据包
    public void onEvent(StepEvent event) {
        setStep(event.step);
    }
    //导联状态
    public void setLeadStatus(int leadStatus){
        // Only lead states 0 and 1 change the text. Any other value leaves tv_state as it was.
        if(tv_state!=null){
            if(leadStatus==0){
                tv_state.setText("导联连接");
            }else if(leadStatus==1){
                tv_state.setText("导联脱落");
            }
        }
    }
    void setStep(int step) {
    }

    //心率与运动能量数据包
    public void onEvent(HrEvent event) {
        // For example, power 80 shows "80%". The string s is built but not used.
        int hrValue = event.hrValue;
        int arrValue = event.arrValue;
        int power = event.power;
        tv_power.setText("" + power + "%");
        String s = "{timestamp:" + event.timestamp + ",hr:" + hrValue + ",arr:" + arrValue + "}" + "\n";
        setHRValue(hrValue);
        // setLeadStatus writes the lead text first. When the lead is attached (0), that text is
        // then replaced by the rhythm label, so for leadStatus 0 and arrValue 6 the final text is
        // the label for code 6.
        setLeadStatus(event.leadStatus);
        if (event.leadStatus == 0) {
            tv_state.setText("" + getArrValue(arrValue));
        }
    }

    /**
     * The heart rate is truncated to an int, so 72.9 shows 72. A value of 0 or less shows "___"
     * instead of a number.
     */
    public void setHRValue(double hr) {
        int hr1 = (int) hr;
        tv_hr.setText("" + (hr1 > 0 ? hr1 : "___"));
    }

    /**
     * Maps rhythm codes 1 to 10 to short English labels. Code 0, and any code outside 1 to 10,
     * returns an empty string.
     */
    public static String getArrValueEN(int arrValue) {
        String state = "";
        switch (arrValue) {
            case 1:
                state = "LHR";
                break;//极度心动过缓
            case 2:
                state = "HHR";
                break;//极度心动过速
            case 3:
                state = "CARDIACARREST";
                break;//心脏暂停
            case 4:
                state = "HBV";
                break;
            case 5:
                state = "SVT";
                break;
            case 6:
                state = "AF";
                break;
            case 7:
                state = "VT";
                break;
            case 8:
                state = "VF";
                break;
            case 9:
                state = "ASY";
                break;
            case 10:
                state = "ARRHYTHMIA";
                break;//其他心律失常
        }
        return state;
    }

    /**
     * Maps rhythm codes 0 to 25 to display labels, and returns an empty string for any other code.
     * onEvent(HrEvent) shows the result directly, so an unknown code leaves tv_state blank.
     */
    public static String getArrValue(int arrValue) {
        String state = "";
        switch (arrValue) {
            case 0:
                state = "噪声";
                break;
            case 1:
                state = "极度心动过缓";
                break;
            case 2:
                state = "极度心动过速";
                break;
            case 3:
                state = "心脏暂停";
                break;
            case 4:
                state = "室上性心动过缓";
                break;
            case 5:
                state = "室上性心动过速";
                break;
            case 6:
                state = "房颤";
                break;
            case 7:
                state = "室速";
                break;
            case 8:
                state = "室颤/室速";
                break;
            case 9:
                state = "停搏";
                break;
            case 10:
                state = "其他心律失常";
                break;
            case 11:
                state = "正常心搏";
                break;
            case 12:
                state = "R on T";
                break;
            case 13:
                state = "多连发室早";
                break;
            case 14:
                state = "室性节律";
                break;
            case 15:
                state = "成对室早";
                break;
            case 16:
                state = "单个室早";
                break;
            case 17:
                state = "室早二联律";
                break;
            case 18:
                state = "室早三联律";
                break;
            case 19:
                state = "多形 PVC";
                break;
            case 20:
                state = "起搏器未捕获";
                break;
            case 21:
                state = "起搏器未起搏";
                break;
            case 22:
                state = "漏搏";
                break;
            case 23:
                state = "室缓";
                break;
            case 24:
                state = "非持续性 VTA";
                break;
            case 25:
                state = "不规则节律";
                break;
        }

        return state;
    }

    void mapLine() {
    }


    /**
     * Runs on every return to the screen: it publishes this instance, enables drawing, reconnects
     * Bluetooth and rebuilds each section. Each init method clears its own views first, so
     * repeating it does not pile up duplicates.
     */
    @Override
    protected void onResume() {
        super.onResume();
        newInstence=this;
        Log.e(getLocalClassName(),"onResume");
        isOut = true;
        App.getInstance().connentBluetooth();
        initTarget();
        initCurrentRole();
        initReport();
        initZoom();
        getHeartrateOfTime();
    }

    /**
     * The listener is installed before the saved choice is restored. If restoring changes the
     * checked button, the listener runs too, which saves the tag again and clears the trace.
     */
    void initZoom() {
        rb_zoom.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton checkedButon = (RadioButton) findViewById(checkedId);
                // The tag must be a numeric string, otherwise Integer.valueOf throws. That parsed
                // number is the value saved under "ecg_zoom".
                String tag = checkedButon.getTag().toString();
                SpDataUtils.getInstance(context).save("ecg_zoom", Integer.valueOf(tag).intValue());
                if (telemetryView != null) {
                    telemetryView.clearDraw();
                    telemetryView.clearDraw();
                    if (telemetryView.dataList != null) {
                        telemetryView.dataList.clear();
                    }
                }
            }
        });
        // The saved values 1, 2 and 3 select the three buttons. Any other value, including an
        // unset preference, falls back to rb_zoom1.
        int zoom = SpDataUtils.getInstance(context).getInt("ecg_zoom");
        switch (zoom) {
            case 1:
                rb_zoom.check(R.id.rb_zoom1);
                break;
            case 2:
                rb_zoom.check(R.id.rb_zoom2);
                break;
            case 3:
                rb_zoom.check(R.id.rb_zoom5);
                break;
            default:
                rb_zoom.check(R.id.rb_zoom1);
                break;
        }

    }

    @Override
    protected void onPause() {
        // isOut is cleared before the trace is cleared, so ECG packets handled during the pause
        // clear the buffer instead of drawing.
        isOut = false;
        super.onPause();
        Log.e("HealthTripMain","onPause");
        if (telemetryView != null) {
            telemetryView.clearDraw();
        }
    }

    @Override
    @OnClick({R.id.iv_head, R.id.tv_target_add, R.id.tv_role,R.id.tv_change_device,R.id.tv_error,R.id.ll_bmi,R.id.ll_bmr,R.id.ll_map})
    public void onClick(View v) {
        // Each case opens a screen or a popup. The BMI and BMR cases pass the last computed bmi
        // and bmr fields, which are 0.0 if initCurrentRole has not computed them yet.
        switch (v.getId()) {
            case R.id.iv_head:
                Bundle bundle = new Bundle();
                // The avatar path passes the role text shown on screen and edit=true. The tv_role
                // path opens the same screen with no extras.
                bundle.putString("role", tv_role.getText().toString());
                bundle.putBoolean("edit", true);
                readyGo(HealthTripInfoActivity.class, bundle);
                break;
            case R.id.tv_target_add:
                readyGo(HealthTripTargetActivity.class);
                break;
            case R.id.tv_role:
                readyGo(HealthTripInfoActivity.class);
                break;
            case R.id.tv_error:
                readyGo(ErrorListActivity.class);
                break;
            case R.id.ll_map:
                readyGo(HealthTripMapActivity.class);

                break;
            case R.id.ll_bmi:
                Bundle bundle1 = new Bundle();
                bundle1.putDouble("bmi",bmi);
                readyGo(HealthTripBmiActivity.class,bundle1);
                break;
            case R.id.ll_bmr:
                Bundle bundle2 = new Bundle();
                bundle2.putDouble("bmr",bmr);
                readyGo(HealthTripBmrActivity.class,bundle2);
                break;
            case R.id.tv_change_device:
                showChangeDevice();
                break;

        }
    }
    /**
     * scrollView is only the anchor the popup window is attached to. The popup is placed at the
     * bottom centre of the screen with no offset.
     */
    public void showChangeDevice() {
        PopChangeDevice popChangeDevice = new PopChangeDevice(HealthTripMainActivity.this);
        popChangeDevice.showAtLocation(scrollView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_health_trip_main;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }
   /**
    * Rebuilds the report strip from the stored report messages. The "no report" placeholder is
    * shown first and hidden only once a row with a usable URL has been added, so an empty or null
    * list leaves the placeholder visible.
    */
   void initReport(){
       ll_report.removeAllViews();
       tv_none_report.setVisibility(View.VISIBLE);
        List<BaseMessage> reportList= MessageDBManager.getReportMessages(UserData.getInstance(mContext).getConversationId());
        if(reportList!=null){
            for(int i=0;i<reportList.size();i++){
                BaseMessage message=reportList.get(i);
                String  url=null;
                // Messages that are null or have no createTime are skipped. A createTime that is
                // not a number makes Long.valueOf throw.
                if(message==null||message.getCreateTime()==null){
                    continue;
                }
                Date date= DateUtil.longToDate(Long.valueOf(message.getCreateTime()));
                String year=DateUtil.DateToString(date, DateUtil.DateStyle.YYYY);
                String month_day=DateUtil.DateToString(date, DateUtil.DateStyle.MM_DD_CN);
                // The two report codes keep their URL under different JSON keys. Any other message
                // code leaves url null, so that message gets no row.
                if("mindrayReport".equals(message.getMessageCode())){
                     url=JSON.parseObject(message.getMessageContent()).getString("mindrayReport");
                }else if("monitorReport".equals(message.getMessageCode())){
                    url=JSON.parseObject(message.getMessageContent()).getString("pdfUrl");
                }
                if(url!=null&&!"".equals(url)){
                    View view=LayoutInflater.from(context).inflate(R.layout.item_report,null);
                    TextView tv_year=(TextView) view.findViewById(R.id.tv_year);
                    TextView tv_date=(TextView) view.findViewById(R.id.tv_date);
                    tv_year.setText(""+year);
                    tv_date.setText(""+month_day);
                    // The URL travels with the row as its tag, and the click handler reads it back
                    // from there.
                    view.setTag(""+url);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final String url=view.getTag().toString();
                            if(url==null||url.equals("")){
                                T.showShort(mContext,"下载地址为空");
                                return;
                            }
                            // The cached file is named by the hex of the URL's hashCode, so the
                            // same URL opens the same file again without downloading it. A
                            // negative hash such as -1 gives "ffffffff.pdf", because toHexString
                            // prints the unsigned form.
                            final File pdfFile=new File(Constants.UPLOAD_FILE_DIR_PATH+Integer.toHexString(url.hashCode())+".pdf");
                            RxPermissions.getInstance(mContext).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean aBoolean) {
                                    // Without the storage permission, nothing is downloaded or
                                    // opened, and only a toast is shown.
                                    if(aBoolean){
                                        if(!pdfFile.exists()){
                                            AsyncHttpClient ahc=new AsyncHttpClient();
                                            // The download goes to a ".tmp" file next to the final
                                            // name, so a partly written file never has the name
                                            // that the exists() check above looks for.
                                            ahc.get(url, new FileAsyncHttpResponseHandler(new File(pdfFile.getPath()+".tmp")) {
                                                @Override
                                                public void onFailure(int i, org.apache.http.Header[] headers, Throwable throwable, File file) {
                                                    T.showShort(context,"下载失败");
                                                    pdfFile.delete();
                                                }
                                                @Override
                                                public void onSuccess(int i, org.apache.http.Header[] headers, File file) {
                                                    Log.e("",pdfFile.getAbsolutePath()+"  "+file.getAbsolutePath());
                                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    // On success the temp file is renamed to the final
                                                    // name and that file is opened. If the rename fails,
                                                    // the temp file is opened instead.
                                                    Uri uri = Uri.fromFile(file.renameTo(pdfFile)?pdfFile:file);
                                                    intent.setDataAndType(uri, "application/pdf");
                                                    mContext.startActivity(intent);
                                                }

                                                @Override
                                                public void onProgress(long bytesWritten, long totalSize) {
                                                }

                                                @Override
                                                public void onStart() {
                                                    T.showShort(context,"开始下载");
                                                }
                                            });
                                        }else{
                                            Log.e("",pdfFile.getAbsolutePath());
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            Uri uri = Uri.fromFile(pdfFile);
                                            intent.setDataAndType(uri, "application/pdf");
                                            mContext.startActivity(intent);
                                        }
                                    }else{
                                        T.showShort(mContext,"未获取权限");
                                    }
                                }
                            });
                        }
                    });
                    // Rows wrap their content, and each gets the dp5 dimension as its left and
                    // right margin.
                    LinearLayout.LayoutParams  param=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    int padding=(int)getResources().getDimension(R.dimen.dp5);
                    param.setMargins(padding,0,padding,0);
                    ll_report.addView(view,param);
                    tv_none_report.setVisibility(View.GONE);
                }
            }
        }
   }
    /**
     * sex 0 uses the first formula and any other value uses the second, with weight, height and
     * age taken as given. For example, sex 0, weight 70, height 175 and age 30 gives
     * 959+875-204+66 = 1696, shown as "1696.00".
     */
    void initBMR(int sex,int height,int weight,int age){
        if(sex==0){
            bmr=13.7*weight+5.0*height-6.8*age+66;
        }else{
            bmr=9.6*weight+1.8*height-4.7*age+655;
        }
        tv_bmr.setText("你的基础代谢量："+ String.format("%.2f",bmr)+"大卡/天");
    }
    /**
     * All five category labels are hidden first, then the one that matches is shown with the BMI
     * to one decimal place. Height is in centimetres: 175 cm and 70 gives 70/3.0625 ≈ 22.857,
     * shown as "22.9" in tv_face2 (18.5 to under 24).
     */
    void initBMI(int height, int weight){
        tv_face1.setVisibility(View.INVISIBLE);
        tv_face2.setVisibility(View.INVISIBLE);
        tv_face3.setVisibility(View.INVISIBLE);
        tv_face4.setVisibility(View.INVISIBLE);
        tv_face5.setVisibility(View.INVISIBLE);
        double height1=height/100.0;
        // A height of 0 makes the divisor 0.0. A positive weight then gives Infinity, which lands
        // in the ≥35 branch, while a weight of 0 gives NaN, which matches no branch and leaves all
        // five labels hidden.
        bmi=weight/(height1*height1);
        String txt="";
        if(bmi<18.5){
            txt="过轻";
            tv_face1.setVisibility(View.VISIBLE);
            txt = String.format("%.1f", bmi) +txt;
            tv_face1.setText(""+txt);
        }else if(bmi>=18.5&&bmi<24){
            txt="正常";
            tv_face2.setVisibility(View.VISIBLE);
            txt = String.format("%.1f", bmi) +txt;
            tv_face2.setText(""+txt);
        }else if(bmi>=24&&bmi<28){
            txt="过重";
            tv_face3.setVisibility(View.VISIBLE);
            txt = String.format("%.1f", bmi) +txt;
            tv_face3.setText(""+txt);
        }else if(bmi>=28&&bmi<35){
            txt="过胖";
            tv_face4.setVisibility(View.VISIBLE);
            txt = String.format("%.1f", bmi) +txt;
            tv_face4.setText(""+txt);
        }else if(bmi>=35){
            txt="肥胖";
            tv_face5.setVisibility(View.VISIBLE);
            txt = String.format("%.1f", bmi) +txt;
            tv_face5.setText(""+txt);
        }

    }

    @Override
    protected void initViewsAndEvents() {
        setHomeButton();
        userData = UserData.getInstance(context);
        telemetryView = new TelemetryViewUtil(this, "");
        ll_ecg.addView(telemetryView.getView());
        File pathFile = new File(Constants.ECG_FILE_DIR_PATH);
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }
        App.getInstance().uploadFiles();

        // Only one tab is added here, at position 0. Its data is loaded directly, because the tab
        // listener is attached afterwards and would not fire for this first load.
        tab_layout.addTab(tab_layout.newTab().setText("天"));
        initTrendData(0);
        tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                initTrendData(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Fills the profile section from stored user data. BMI is always recomputed, but BMR is
     * recomputed only when a birthday is stored.
     */
    void initCurrentRole() {
        SPUtil sp = new SPUtil(context);
        tv_device.setText(sp.getBluetoothName());
        if(!"".equals(UserData.getInstance(mContext).getString("headImage"))){
            ImageLoader.getInstance().displayImage(UserData.getInstance(mContext).getString("headImage"),iv_head);
        }
        tv_fullname.setText(UserData.getInstance(mContext).getString("fullname"));
        int height=UserData.getInstance(mContext).getInt("height");
        int weight=UserData.getInstance(mContext).getInt("weight");
        int sex=UserData.getInstance(mContext).getInt("sex");
        initBMI(height,weight);
        if(UserData.getInstance(mContext).getString("birthday").equals("")){
            return;
        }
        // getYear counts years since 1900, so this subtracts calendar years only. Someone born
        // late in a year and checked early in a year 30 years later gets 30, even though their
        // birthday has not come yet.
        int age=new Date().getYear()-DateUtil.StringToDate(UserData.getInstance(mContext).getString("birthday")).getYear();
        initBMR(sex,height,weight,age);
    }

    /**
     * All three slots are hidden first. The first three stored targets then fill them in order, so
     * any targets beyond the third are not shown.
     */
    void initTarget() {
        tv_target_1.setVisibility(View.GONE);
        tv_target_2.setVisibility(View.GONE);
        tv_target_3.setVisibility(View.GONE);
        NYDaoUtil<Target> targetNYDaoUtil = new NYDaoUtil<>(context, Target.class);
        List<Target> targetList = targetNYDaoUtil.findAll();
        for (int i = 0; i < targetList.size(); i++) {
            if (i == 0) {
                tv_target_1.setText(targetList.get(i).name);
                Drawable top = mContext.getResources().getDrawable(HealthTripTargetActivity.getIcon(targetList.get(i).name));
                // setCompoundDrawables draws nothing for a drawable without bounds, so the
                // drawable's minimum size is set as its bounds before it is attached above the
                // text.
                top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
                tv_target_1.setCompoundDrawables(null, top, null, null);
                tv_target_1.setVisibility(View.VISIBLE);
            }
            if (i == 1) {
                tv_target_2.setText(targetList.get(i).name);
                Drawable top = mContext.getResources().getDrawable(HealthTripTargetActivity.getIcon(targetList.get(i).name));
                top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
                tv_target_2.setCompoundDrawables(null, top, null, null);
                tv_target_2.setVisibility(View.VISIBLE);
            }
            if (i == 2) {
                tv_target_3.setText(targetList.get(i).name);
                Drawable top = mContext.getResources().getDrawable(HealthTripTargetActivity.getIcon(targetList.get(i).name));
                top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
                tv_target_3.setCompoundDrawables(null, top, null, null);
                tv_target_3.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Posts a query with fixed parameters. The success handler only parses the body as JSON and
     * logs any parse failure.
     */
    void getHeartrateOfTime() {
        RequestParams params = new RequestParams();
        params.put("account", "0000000000000000");
        params.put("time", 1521129600000l);
        AsyncHttpClient client = new AsyncHttpClient();
        client.post("http://203.0.113.10:8090/heartrateOfTime", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    // new String(byte[]) decodes with the platform default charset.
                    String result = new String(response);
                    JSONObject json = new JSONObject(result);
                    if (json.isNull("error")) {
                        json.keys();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // called when response HTTP status is "200 OK"
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // called when response HTTP status is "4XX" (eg. 401, 403, 404)
            }

            @Override
            public void onFinish() {
                // called when request is finished
            }
        });
    }

    /**
     * Posts an abnormal-event query whose end time is the current time. On success the "data"
     * array is parsed into AbnormalEntity objects when the response has no error field.
     */
    void queryAbnormal() {
        RequestParams params = new RequestParams();
        params.put("account", "0000000000000000");
        params.put("startTime", 13888772057000l);
        params.put("endTime", new Date().getTime());
        AsyncHttpClient client = new AsyncHttpClient();
        client.post("http://203.0.113.10:8090/queryAbnormal", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    String result = new String(response);
                    JSONObject json = new JSONObject(result);
                    if (json.isNull("error")) {
                        List<AbnormalEntity> listAbnormal = JSON.parseArray(json.getString("data"), AbnormalEntity.class);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // called when response HTTP status is "200 OK"
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // called when response HTTP status is "4XX" (eg. 401, 403, 404)
            }

            @Override
            public void onFinish() {
                // called when request is finished
            }
        });
    }

    /**
     * The tab position sets the window, and each of 72 buckets spans addMinute minutes. 0 covers
     * 72×20 = 1440 minutes, from midnight to now; 1 covers 72×140 = 10080, or 7 days; 2 covers
     * 72×600 = 30 days; 3 covers 72×7300 = 365 days.
     */
    void initTrendData(final int position) {
        ll_trend.removeAllViews();
        progressBar.setVisibility(View.VISIBLE);
        Observable.create(new Observable.OnSubscribe<HrTableResult>() {
            @Override
            public void call(Subscriber<? super HrTableResult> subscriber) {
                Map<Integer, Integer> arrMap = new HashMap<Integer, Integer>();
                List<HashMap<String, Object>> valueList = new ArrayList<>();
                Date startDate = null;
                Date endDate = null;
                int addMinute = 0;
                switch (position) {
                    case 0:
                        startDate = new Date();
                        startDate.setHours(0);
                        startDate.setMinutes(0);
                        startDate.setSeconds(0);
                        endDate = new Date();
                        addMinute = 20;
                        break;
                    case 1:
                        startDate = DateUtil.addDay(new Date(), -7);
                        endDate = new Date();
                        addMinute = 140;
                        Log.e("startDate", DateUtil.DateToString(startDate, DateUtil.DateStyle.YYYY_MM_DD));
                        break;
                    case 2:
                        startDate = DateUtil.addDay(new Date(), -30);
                        endDate = new Date();
                        addMinute = 30 * 20;
                        break;
                    case 3:
                        startDate = DateUtil.addDay(new Date(), -365);
                        endDate = new Date();
                        addMinute = 365 * 20;
                        break;
                }
                List<EcgEntity> listEcgEntity = new ArrayList<>();
                NYDaoUtil<EcgEntity> ecgDaoUtil = new NYDaoUtil<>(context, EcgEntity.class);
                //长度72
                Date startAdd = startDate;
                // Each bucket is the half-open range [startAdd, endAdd), so a row exactly on a
                // boundary is counted once. If a bucket has no rows, its aggregate is NULL, which
                // the cursor returns as 0.
                for (int i = 0; i < 72; i++) {
                    int max_hr = 0, min_hr = 0, avg_hr = 0;
                    try {
                        Date endAdd = DateUtil.addMinute(startAdd, addMinute);
                        String sql_max = "select max(hr) from " + EcgEntity.class.getSimpleName() + "  where timestamp>=" + startAdd.getTime() + " and timestamp <" + endAdd.getTime();
                        Cursor cursor_max = ecgDaoUtil.execQuery(sql_max);
                        if (cursor_max != null && cursor_max.moveToFirst()) {
                            max_hr = cursor_max.getInt(0);
                            cursor_max.close();
                        }
                        String sql_min = "select min(hr) from " + EcgEntity.class.getSimpleName() + "  where timestamp>=" + startAdd.getTime() + " and timestamp <" + endAdd.getTime();
                        Cursor cursor_min = ecgDaoUtil.execQuery(sql_min);
                        if (cursor_min != null && cursor_min.moveToFirst()) {
                            min_hr = cursor_min.getInt(0);
                            cursor_min.close();
                        }
                        String sql_avg = "select avg(hr) from " + EcgEntity.class.getSimpleName() + "  where timestamp>=" + startAdd.getTime() + " and timestamp <" + endAdd.getTime();
                        Cursor cursor_avg = ecgDaoUtil.execQuery(sql_avg);
                        if (cursor_avg != null && cursor_avg.moveToFirst()) {
                            // avg(hr) can have a fraction, but getInt drops it, so 72.6 is stored
                            // as 72.
                            avg_hr = cursor_avg.getInt(0);
                            cursor_avg.close();
                        }
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("max", max_hr);
                        map.put("min", min_hr);
                        map.put("avg", avg_hr);

                        List<Map.Entry<Integer, Integer>> arrPointList = new ArrayList<>();
                        // For each rhythm code in arrMap, the bucket records the entry if at least
                        // one row with that code falls inside it.
                        for (Map.Entry<Integer, Integer> entry : arrMap.entrySet()) {
                            Log.e("", "key= " + String.valueOf(entry.getKey()) + " and value= " + String.valueOf(entry.getValue()));
                            String sql_arr = "select * from " + EcgEntity.class.getSimpleName() + "  where arr=" + entry.getKey() + " and timestamp>=" + startAdd.getTime() + " and timestamp <" + endAdd.getTime();
                            Log.e("sql", sql_arr);
                            Cursor cursor_arr = ecgDaoUtil.execQuery("select * from " + EcgEntity.class.getSimpleName() + "  where arr=" + String.valueOf(entry.getKey()) + " and timestamp>=" + startAdd.getTime() + " and timestamp <" + endAdd.getTime());
                            Log.e("sql","" + cursor_arr.getCount());
                            if (cursor_arr.getCount() > 0) {
                                arrPointList.add(entry);
                                Log.e("arrr ", "i= " + i + " key= "+ entry.getKey() + " and value= " + entry.getValue());
                            }
                            cursor_arr.close();
                        }
                        map.put("arr", arrPointList);
                        synchronized (valueList) {
                            valueList.add(map);
                        }
                        startAdd = endAdd;
                    } catch (DbException e) {
                        e.printStackTrace();

                        break;
                    }
                }
                HrTableResult hr = new HrTableResult();
                hr.arrMap = arrMap;
                hr.valueList = valueList;
                hr.startDate = startDate;
                hr.endDate = endDate;
                subscriber.onNext(hr);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HrTableResult>() {
                    @Override
                    public void call(HrTableResult s) {
                        // The result is applied only if the same tab is still selected. A result
                        // for a tab the user has left is dropped, and the progress bar stays up
                        // for the newer load.
                        if (tab_layout != null && tab_layout.getSelectedTabPosition() == position) {//取消了进行中的操作
                            progressBar.setVisibility(View.GONE);
                            float multiple = 0.7f;
                            int w = DimenUtil.from(context).getWidthPx();
                            // The scale is picked by screen width in pixels: 1080 or more gives
                            // 1.4, 720 or more gives 1.2, 540 or more gives 0.9, and anything
                            // smaller gives 0.7.
                            if (w >= 1080) {
                                multiple = 1.4f;
                            } else if (w >= 720) {
                                multiple = 1.2f;
                            } else if (w >= 540) {
                                multiple = 0.9f;
                            }
                            TrendView hr = new TrendView(context, s.arrMap, s.valueList, position, s.startDate, multiple);
                            // The chart height is 50×multiple per rhythm code plus a base of
                            // 300×multiple. At a multiple of 1.4 with two codes, that is 2×70+420
                            // = 560 px.
                            ll_trend.addView(hr, ViewGroup.LayoutParams.MATCH_PARENT, s.arrMap.size() * ((int) (50 * multiple)) + (int) (300 * multiple));
                            ll_trend.setVisibility(View.VISIBLE);
                            ViewGroup.LayoutParams lp = trend_bg.getLayoutParams();
                            // The background height follows the same scale, for example 250×1.4 =
                            // 350 px.
                            lp.height = (int) (250 * multiple);
                            trend_bg.setLayoutParams(lp);
                        }
                    }
                });

    }


    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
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
        return "14天心脏健康之旅";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(getLocalClassName(),"onDestroy");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isConsume = true;
        // The home button posts ShowHideEvent and opens HomeActivity. The event counts as handled,
        // and this activity is not finished.
        if (item.getItemId() == android.R.id.home) {
            EventBus.getDefault().post(new ShowHideEvent(true));
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
        } else {
            isConsume = super.onOptionsItemSelected(item);
        }
        return isConsume;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isConsume = true;
        // Back does the same as home. Because super is not called, the default back behaviour of
        // finishing the activity does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            EventBus.getDefault().post(new ShowHideEvent(true));
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
        } else {
            isConsume = super.onKeyDown(keyCode, event);
        }
        return isConsume;
    }
}
