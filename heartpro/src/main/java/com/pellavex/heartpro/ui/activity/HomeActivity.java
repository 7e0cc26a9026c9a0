/*
 * Hosts eleven child activities as tabs of one TabHost, run by a LocalActivityManager, with a
 * bottom RadioGroup of buttons that picks among a few of them. Tab changes post pause events for
 * the monitoring screens and restyle the status bar through ImmersionBar. EventBus events from
 * elsewhere can change the tab, hide the button bar or reroute the first two buttons through the
 * static jianceTag and xingqiuTag. Back needs two presses within two seconds to end the whole
 * process, and activity results are rebroadcast as EventBus events.
 */
package com.pellavex.heartpro.ui.activity;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.gyf.barlibrary.ImmersionBar;
import com.iss.electrocardiogram.sharedPreferences.SPUtil;
import com.umeng.analytics.MobclickAgent;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.base.BaseAppManager;
import com.pellavex.heartpro.core.event.ActivityResultEvent;
import com.pellavex.heartpro.core.event.FriendPuaseEvent;
import com.pellavex.heartpro.core.event.HealthTripPuaseEvent;
import com.pellavex.heartpro.core.event.TabChangeByTagEvent;
import com.pellavex.heartpro.core.event.TabChangeEvent;
import com.pellavex.heartpro.core.event.TabHiddenEvent;
import com.pellavex.heartpro.imsdk.Service.HeartbeatService;
import com.pellavex.heartpro.receiver.MyBroadcastReceiver;
import com.jalnovel.pellavex.R;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 主界面的
 */
public class HomeActivity extends FragmentActivity {
    private static final String TAG = HomeActivity.class.getSimpleName();
    /**
     * Static, so it holds the TabHost of the latest instance to run initView; it stays null until
     * then.
     */
    public static TabHost tabHost;
    private RadioGroup radioGroup;//主界面的底部RatioGroup
    LinearLayout linear_content;
    Activity activity;
    /**
     * True only between onResume and onPause of this activity.
     */
    public static boolean isShow=false;
    LocalActivityManager mLocalActivityManager;
    /**
     * Tag opened by the first radio button; it starts at index 0, may be replaced in initData, and
     * is rewritten by TabChangeByTagEvent with any tag at index 0, 1, 2, 7, 9 or 10. Being static,
     * it keeps its value across new instances.
     */
    public static String jianceTag =ConValue.mTextviewArray[0];
    /**
     * Tag opened by the second radio button; TabChangeByTagEvent switches it between index 3 and
     * index 4.
     */
    public static String xingqiuTag = ConValue.mTextviewArray[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG,"home activity thread : "+Thread.currentThread().getId());
        activity=this;
        // The manager must exist and get dispatchCreate before initView, because tabHost.setup
        // needs it to start the tab activities.
        setContentView(R.layout.tabactivity_main);
        mLocalActivityManager = new LocalActivityManager(this, false);
        mLocalActivityManager.dispatchCreate(savedInstanceState);
        // Registered before initView and initData so that events posted while the first tab is
        // built are not lost; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        // initView must run first, since initData uses the tabHost and radioGroup it assigns.
        initView();
        initData();
        Intent mIntent = new Intent(this, HeartbeatService.class);
        mIntent.setAction("com.jalnovel.pellavex.ACTION_SERVICE_INIT");
        startService(mIntent);
        // The receiver gets the system minute tick and the app's alarm action.
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        filter.addAction("com.pellavex.heartpro.receiver.ACTION_ALARM");
        MyBroadcastReceiver receiver = new MyBroadcastReceiver();
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // clearCheck comes first because toggle on a checked RadioButton does nothing. Without it,
        // asking again for the current button would not fire the change listener.
        if (radioGroup != null) {
            radioGroup.clearCheck();
            int tabIndex = 0;
            if (intent != null) {
                // With no extra, or a null intent, the first button is chosen. The index must name
                // an existing child, or getChildAt returns null and the cast call throws.
                tabIndex = intent.getIntExtra("tabIndex", 0);
            }
            ((RadioButton) radioGroup.getChildAt(tabIndex)).toggle();
        }
    }

    public void onEvent(TabHiddenEvent event) {
        if (event.show) {
            if (radioGroup!=null)
                radioGroup.setVisibility(View.VISIBLE);
        } else if (!event.show) {
            if (radioGroup!=null)
                radioGroup.setVisibility(View.GONE);
        }
    }

    public void onEvent(TabChangeEvent event) {
        // An index of -1 means no tab change, so it is ignored. Any other index must be a valid
        // child of radioGroup.
        if (event.index == -1)
            return;
        if (radioGroup != null) {
            radioGroup.clearCheck();
            ((RadioButton)radioGroup.getChildAt(event.index)).toggle();
        }
    }

    @Override
    protected void onPause() {
        isShow=false;
        // Forwards pause to the embedded tab activities, telling them whether this host is
        // finishing.
        mLocalActivityManager.dispatchPause(isFinishing());
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mLocalActivityManager.dispatchDestroy(isFinishing());
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        isShow=true;
        mLocalActivityManager.dispatchResume();
        super.onResume();
    }

    private void initView(){
        // This button checks none of the radio buttons and shows tab 8 directly. clearCheck fires
        // the radio listener with -1, which falls to its default case.
        findViewById(R.id.iv_xq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioGroup.clearCheck();
                tabHost.setCurrentTabByTag(ConValue.mTextviewArray[8]);
            }
        });
        tabHost=(TabHost)findViewById(R.id.tabhosts);
        tabHost.setup(mLocalActivityManager);
        int count = ConValue.mTabClassArray.length;
        // Each tab's tag and indicator are both mTextviewArray[i], so the array must have at least
        // as many entries as mTabClassArray.
        for (int i = 0; i < count; i++) {
            TabHost.TabSpec tab = tabHost.newTabSpec(ConValue.mTextviewArray[i])
                    .setIndicator(ConValue.mTextviewArray[i])
                    .setContent(getTabItemIntent(i));
            tabHost.addTab(tab);
        }
        radioGroup=(RadioGroup) findViewById(R.id.main_radiogroup);
        linear_content=(LinearLayout) findViewById(R.id.linear_content);
    }

    private void initData(){
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String s) {
                // Tags at index 2 and 10 post HealthTripPuaseEvent(true), tag 7 posts
                // FriendPuaseEvent(true), and every other tag posts false for both, so at most one
                // of the two events carries true.
                if(s.equals(ConValue.mTextviewArray[2])||s.equals(ConValue.mTextviewArray[7])||s.equals(ConValue.mTextviewArray[10])){
                    if(s.equals(ConValue.mTextviewArray[2])){
                        EventBus.getDefault().post(new HealthTripPuaseEvent(true));
                        EventBus.getDefault().post(new FriendPuaseEvent(false));
                    }else if(s.equals(ConValue.mTextviewArray[7])){
                        EventBus.getDefault().post(new HealthTripPuaseEvent(false));
                        EventBus.getDefault().post(new FriendPuaseEvent(true));
                    }else if(s.equals(ConValue.mTextviewArray[10])){
                        EventBus.getDefault().post(new HealthTripPuaseEvent(true));
                        EventBus.getDefault().post(new FriendPuaseEvent(false));
                    }
                }else{
                    EventBus.getDefault().post(new HealthTripPuaseEvent(false));
                    EventBus.getDefault().post(new FriendPuaseEvent(false));
                }
                // Only tag 8 gets the repeated background and dark status bar font; any other tag
                // resets the background to white.
                if (s.equals(ConValue.mTextviewArray[8])) {
                    tabHost.setBackgroundResource(R.drawable.repeat_bg_xq);
                    ImmersionBar mImmersionBar = ImmersionBar.with(HomeActivity.this);
                    mImmersionBar.reset();
                    if (android.os.Build.VERSION.SDK_INT >= 21)
                        mImmersionBar.statusBarDarkFont(true, 0.1f);
                    mImmersionBar.navigationBarColor(com.sun.support.R.color.white);
                    mImmersionBar.init();
                } else {
                    tabHost.setBackgroundColor(Color.WHITE);
                }
            }
        });
        // With a bound device the first button leads to tag 10 when the stored type is "Chero",
        // otherwise to tag 2. With none it keeps its current value, index 0 on a first start.
        if(App.getInstance().isBindBluetooth()){
            SPUtil spUtil = new SPUtil(this);
            if (spUtil.getType().equals("Chero"))
                jianceTag = ConValue.mTextviewArray[10];
            else
                jianceTag = ConValue.mTextviewArray[2];
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                ImmersionBar mImmersionBar=ImmersionBar.with(HomeActivity.this);
                // The four button ids map to jianceTag, xingqiuTag, tag 5 and tag 6. Any other id,
                // including -1 from clearCheck, is ignored.
                switch (checkedId) {
                    default:
                        break;
                    case R.id.RadioButton0:
                        tabHost.setCurrentTabByTag(jianceTag);
                        mImmersionBar.reset();
                        mImmersionBar.statusBarColor(R.color.bg_patch_main);
                        mImmersionBar.navigationBarColor(com.sun.support.R.color.white);
                        mImmersionBar.init();
                        break;
                    case R.id.RadioButton1:
                        tabHost.setCurrentTabByTag(xingqiuTag);
                        mImmersionBar.reset();
                        // The dark status bar font is only requested on API 21 and above.
                        if (android.os.Build.VERSION.SDK_INT >= 21)
                            mImmersionBar.statusBarDarkFont(true,0.1f);
                        mImmersionBar.navigationBarColor(com.sun.support.R.color.white);
                        mImmersionBar.init();
                        break;
                    case R.id.RadioButton2:
                        tabHost.setCurrentTabByTag(ConValue.mTextviewArray[5]);
                        mImmersionBar.reset();
                        if (android.os.Build.VERSION.SDK_INT >= 21)
                            mImmersionBar.statusBarDarkFont(true,0.1f);
                        mImmersionBar.navigationBarColor(com.sun.support.R.color.white);
                        mImmersionBar.init();
                        break;
                    case R.id.RadioButton3:
                        tabHost.setCurrentTabByTag(ConValue.mTextviewArray[6]);
                        mImmersionBar.reset();
                        if (android.os.Build.VERSION.SDK_INT >= 21)
                            mImmersionBar.statusBarDarkFont(true,0.1f);
                        mImmersionBar.navigationBarColor(com.sun.support.R.color.white);
                        mImmersionBar.init();
                        break;
                }
            }
        });
        ((RadioButton) radioGroup.getChildAt(4)).toggle();
        ((RadioButton) radioGroup.getChildAt(3)).toggle();
        ((RadioButton) radioGroup.getChildAt(0)).toggle();
    }

    /**
     * The Intent's class comes from mTabClassArray, so index must be below its length.
     */
    private Intent getTabItemIntent(int index) {
            Intent intent = new Intent(this, ConValue.mTabClassArray[index]);
            // Only index 1 and index 9 get FLAG_ACTIVITY_CLEAR_TOP.
            if (index == 1 || index == 9) {
                 intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            return intent;
    }
    /**
     * The two arrays are parallel: tag i goes with class i. The rest of the class refers to tabs
     * by these positions, so reordering either array moves those tabs.
     */
    public static final class ConValue {
        public static String[] mTextviewArray = {"健康选择设备","健康连接设备","健康监测主页","星球发现","星球听健康","管家聊天","我的","亲友联动监测主页","星球","智柔连接设备","智柔监测主页"};

        public static Class[] mTabClassArray = {DeviceIndexActivity.class, ConnectDeviceActivity.class, PatchMainActivity.class,DiscoveryActivity.class,
                SchoolActivity.class,HomeChatActivity.class,MyActivity.class,PatchMainFriendActivity.class,PlanetActivity.class,ConnectDeviceCheroActivity.class,CheroMainActivity.class};
    }
    public void onEvent(TabChangeByTagEvent event){
        // Example: a tag at index 9 becomes jianceTag, and TabChangeEvent(0) checks the first
        // button, which opens that tag. Tags 5, 6 and 8 change no button and are shown only by the
        // final setCurrentTabByTag.
        if(event.tag.equals(ConValue.mTextviewArray[0])||event.tag.equals(ConValue.mTextviewArray[1])||event.tag.equals(ConValue.mTextviewArray[2])||
                event.tag.equals(ConValue.mTextviewArray[7])||event.tag.equals(ConValue.mTextviewArray[9])||event.tag.equals(ConValue.mTextviewArray[10])){
            jianceTag = event.tag;
            onEvent(new TabChangeEvent(0));
        }
        // Tags 3 and 4 become xingqiuTag and select the second button the same way.
        if(event.tag.equals(ConValue.mTextviewArray[3])||event.tag.equals(ConValue.mTextviewArray[4])){
            xingqiuTag = event.tag;
            onEvent(new TabChangeEvent(1));
        }
        // Runs for every tag. For the tags above it repeats the switch the button listener already
        // made.
        tabHost.setCurrentTabByTag(event.tag);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is always consumed, on both down and up, so it never reaches the default handling.
        // Only the first down, with no repeats, counts as a press, so holding the key cannot exit.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
              if(event.getAction()== KeyEvent.ACTION_DOWN&&event.getRepeatCount()==0){
                  exitBy2Click();
              }
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * 两次返回键退出程序的标志
     */
    private static Boolean isExit = false;

    private void exitBy2Click() {
        Timer tExit = null;
        // Example: a press at 0 s arms the flag and shows the prompt; a second press at 1.5 s
        // exits. After 2000 ms the timer thread clears the flag, so a press at 2.5 s only prompts
        // again.
        if (isExit == false) {
            isExit = true; // 准备退出
            Snackbar.make(linear_content, "再按一次退出程序", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
            tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000); // 2秒后重置退出标志
        } else {
            finish();
            // The analytics SDK is told before the process is killed, then the app's activity
            // stack is cleared.
            MobclickAgent.onKillProcess(getApplicationContext());
            BaseAppManager.getInstance().clear();
            // Ends the whole process, not just this activity.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes out on EventBus, so any subscriber, such as an embedded tab activity,
        // can handle it.
        EventBus.getDefault().post(new ActivityResultEvent(requestCode,resultCode,data));
    }
}
