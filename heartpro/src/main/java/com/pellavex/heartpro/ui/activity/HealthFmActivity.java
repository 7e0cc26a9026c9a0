/*
 * Hosts a health audio section: five list fragments, each bound to a title and a server endpoint,
 * are swapped into one container. A bottom player bar plays whatever entity arrives in an
 * AudioListEvent over EventBus. Fragments pick the shown page by posting ChangeFmFragment, and
 * index tracks it; back, or a repeated index 0, returns to the first fragment or closes the
 * screen. Played items go into two adapters, a session playlist and a recently-heard list. The
 * history is also stored as a JSON array in UserData under audio_history, and playback runs
 * through the shared AudioHelper.
 */
package com.pellavex.heartpro.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.base.AudioHelper;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.bean.HttpEntity.AudioListEvent;
import com.pellavex.heartpro.bean.HttpEntity.HealthFmEntity;
import com.pellavex.heartpro.core.event.ChangeFmFragment;
import com.pellavex.heartpro.core.util.DimenUtil;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.adapter.AudioListAdapter;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.pellavex.heartpro.ui.fragment.HealthFmFragment;
import com.jalnovel.pellavex.R;

import java.util.ArrayList;
import java.util.List;

public class HealthFmActivity extends BaseActivity {

    FragmentTransaction transaction;
    List<Fragment> fragmentList;
    List<HealthFmEntity> historyList;
    TextView tv_audio_title;
    View ll_audio;
    View iv_history;
    SeekBar sb_audio;
    ImageView iv_play;
    AudioListAdapter mAudioListAdapter;
    AudioListAdapter mHistoryAdapter;
    /**
     * Position in fragmentList of the fragment now shown. Position 0 is the first fragment and the
     * only one that shows the toolbar.
     */
    int index;

    /**
     * Both adapters are created once and reused, so every dialog opened later shows the same list
     * objects.
     */
    public HealthFmActivity() {
        mAudioListAdapter = new AudioListAdapter(context);
        mHistoryAdapter = new AudioListAdapter(context);
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared player only if it is still playing when this screen is destroyed.
        if(AudioHelper.getInstance().isPlaying()){
            AudioHelper.getInstance().stopPlayer();
        }
    }

    @Override
    public String getPageName() {
        return "健康课堂";
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_health_fm;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // Order matters: each fragment's position is the index that ChangeFmFragment events and
        // onBackPressed use to select it.
        fragmentList = new ArrayList<>();
        fragmentList.add(HealthFmFragment.newInstance("健康fm",
                "http://203.0.113.10:8083/knowledgeMvc/knowledge/queryRecommendKnowledges"
        ));
        fragmentList.add(HealthFmFragment.newInstance("健康大讲堂",
                "http://203.0.113.10:8083/knowledgeMvc/knowledge/healthForum"
        ));
        fragmentList.add(HealthFmFragment.newInstance("每日听健康",
                "http://203.0.113.10:8083/knowledgeMvc/knowledge/healthFM"
        ));
        fragmentList.add(HealthFmFragment.newInstance("付费精品",
                "http://203.0.113.10:8083/knowledgeMvc/knowledge/healthForumNeedPay"
        ));

        fragmentList.add(HealthFmFragment.newInstance("已购",
                "http://203.0.113.10:8083/knowledgeMvc/knowledge/queryChargeKnowledges"
        ));
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragmentList.get(0));
        // commitAllowingStateLoss lets the swap run even after the activity state has been saved,
        // instead of throwing. In that case the change may be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    public void onEvent(ChangeFmFragment changeFmFragment) {

        // An index-0 event while the first fragment is already shown closes the screen; any other
        // event swaps fragments. Example: at index 0, an event with index 3 shows the fourth
        // fragment and hides the toolbar. An index outside 0 to 4 throws from fragmentList.get.
        if (changeFmFragment.index == 0 && index == 0) {
            finish();
        } else {

            index = changeFmFragment.index;

            transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, fragmentList.get(index));
            transaction.commitAllowingStateLoss();

            if (index > 0) {
                mToolbar.setVisibility(View.GONE);
            } else {
                mToolbar.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onBackPressed() {

        // From any fragment but the first, back returns to the first and shows the toolbar again;
        // only from the first does it close the screen.
        if (index > 0) {
            index = 0;
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, fragmentList.get(index));
            transaction.commitAllowingStateLoss();
            mToolbar.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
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

    /**
     * EventBus dispatches this by method name and event type, and the carried entity is played at
     * once.
     */
    public void onEvent(AudioListEvent audioListEntity) {
        playAudio(audioListEntity.entity);

    }

    void playAudio(HealthFmEntity healthFmEntity) {
        // The bar's views are looked up and their listeners reset on every play, so they stay null
        // until the first item plays. For that reason the clear handlers check ll_audio.
        initAudioView();
        ll_audio.setVisibility(View.VISIBLE);

        tv_audio_title.setText(healthFmEntity.title);

        String history = UserData.getInstance(context).getString("audio_history");

        // An empty stored string means there is no history, so a new one-item list is saved.
        // Otherwise the stored JSON is parsed, and the entity is put first only if it is not
        // already there, using HealthFmEntity's equals. Example: with [A, B] stored, playing C
        // saves [C, A, B]; playing A afterwards leaves the list unchanged and unsaved.
        if (history.equals("")) {
            historyList = new ArrayList<>();
            historyList.add(healthFmEntity);
            UserData.getInstance(context).save("audio_history",
                    JSON.toJSONString(historyList));
        } else {
            historyList = JSON.parseArray(history, HealthFmEntity.class);

            if (!historyList.contains(healthFmEntity)) {
                historyList.add(0, healthFmEntity);
                UserData.getInstance(context).save("audio_history",
                        JSON.toJSONString(historyList));
            }
        }

        //播放音频
        AudioHelper.getInstance().playAudio(sb_audio, healthFmEntity.link, new Runnable() {
            @Override
            public void run() {
                // AudioHelper decides when this callback runs; it resets the button to the play
                // icon, while the line after the call sets the pause icon.
                iv_play.setImageResource(R.drawable.ic_audio_play);
            }
        });

        // An entity is added to the session playlist only if it is not already there, so replaying
        // one from a dialog refreshes the list without a duplicate.
        if (mAudioListAdapter.items.contains(healthFmEntity)) {
            mAudioListAdapter.notifyDataSetChanged();
        } else {
            mAudioListAdapter.addItem(healthFmEntity);
        }
        // The history adapter is only refreshed here; its items are reloaded by getHistory when
        // the history dialog opens.
        mHistoryAdapter.notifyDataSetChanged();
        iv_play.setImageResource(R.drawable.ic_audio_pause);
    }

    /*
    * 初始化底部栏
    * */
    public void initAudioView() {
        //底部
        sb_audio = (SeekBar) findViewById(R.id.sb_audio);
        ll_audio = findViewById(R.id.ll_audio);
        tv_audio_title = (TextView) findViewById(R.id.tv_audio_title);
        iv_play = (ImageView) findViewById(R.id.iv_play);
        iv_history = findViewById(R.id.iv_history);

        iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The single button toggles: it pauses if something is playing, otherwise it
                // resumes, and the icon is swapped to match.
                if (AudioHelper.getInstance().isPlaying()) {
                    AudioHelper.getInstance().pausePlayer();

                    iv_play.setImageResource(R.drawable.ic_audio_play);
                } else {
                    AudioHelper.getInstance().restartPlayer();

                    iv_play.setImageResource(R.drawable.ic_audio_pause);
                }
            }
        });

        ll_audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAudioList();
            }
        });

        iv_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHistoryList();
            }
        });
    }

    public void showAudioList() {
        // Opens the session playlist in a dialog pinned to the bottom of the screen; tapping an
        // entry plays it through playAudio.
        final Dialog dialog = new Dialog(this, R.style.dialog);
        View dialog_view = LayoutInflater.from(this).inflate(R.layout.dialog_audio_list, null);


        View tv_clear = dialog_view.findViewById(R.id.tv_clear);
        TextView tv_title = (TextView) dialog_view.findViewById(R.id.tv_title);
        tv_title.setText("相关音频");
        // Clearing stops playback, empties the playlist and hides the bar, but leaves the stored
        // history untouched.
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioHelper.getInstance().stopPlayer();
                mAudioListAdapter.items.clear();
                mAudioListAdapter.notifyDataSetChanged();
                if (ll_audio != null) {
                    ll_audio.setVisibility(View.GONE);
                }
            }
        });
        ListView list_view = (ListView) dialog_view.findViewById(R.id.list_view);
        list_view.setAdapter(mAudioListAdapter);
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                HealthFmEntity entity = mAudioListAdapter.getItem(position);
                playAudio(entity);

            }
        });
        dialog.setContentView(dialog_view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams lp = dialogWindow
                .getAttributes();
        // The dialog width is replaced with DimenUtil's getWidthPx value, and the gravity keeps
        // the dialog at the bottom.
        lp.width = DimenUtil.from(context).getWidthPx();
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Uses the same dialog layout as showAudioList, but bound to the history adapter, which is
     * reloaded through getHistory before the dialog shows.
     */
    public void showHistoryList() {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        View dialog_view = LayoutInflater.from(this).inflate(R.layout.dialog_audio_list, null);
        View tv_clear = dialog_view.findViewById(R.id.tv_clear);
        TextView tv_title = (TextView) dialog_view.findViewById(R.id.tv_title);
        tv_title.setText("最近收听");
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // playAudio reads an empty string as no history, so the next play starts a fresh
                // list. Playback also stops and the bar is hidden.
                UserData.getInstance(context).save("audio_history", "");
                AudioHelper.getInstance().stopPlayer();
                mHistoryAdapter.items.clear();
                mHistoryAdapter.notifyDataSetChanged();
                if (ll_audio != null) {
                    ll_audio.setVisibility(View.GONE);
                }
            }
        });
        ListView list_view = (ListView) dialog_view.findViewById(R.id.list_view);
        list_view.setAdapter(mHistoryAdapter);
        mHistoryAdapter.getHistory();
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                HealthFmEntity entity = mHistoryAdapter.getItem(position);
                playAudio(entity);

            }
        });
        dialog.setContentView(dialog_view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams lp = dialogWindow
                .getAttributes();
        lp.width = DimenUtil.from(context).getWidthPx();

        dialogWindow.setAttributes(lp);
        dialog.show();
    }
}
