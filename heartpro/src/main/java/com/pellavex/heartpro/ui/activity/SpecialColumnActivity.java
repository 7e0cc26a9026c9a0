/*
 * Shows one special column described by a HealthFmEntity passed in under the "model" extra: a
 * header image, texts, a subscribe button, a collapsible section, the column's item list, and a
 * bottom audio bar with a playlist dialog. initViewsAndEvents fills the views from that entity and
 * uses its free and chargeStatus flags to decide whether the button is hidden, shows the
 * subscribed label, or opens PayActivity with an order built from the column. Item clicks go
 * through readyGoHealthFm, and audio items come back as an AudioListEvent to onEvent, which plays
 * them and keeps mAudioListAdapter as the shared playlist. onResume re-reads a stored paid flag so
 * that a completed payment unlocks the items.
 */
package com.pellavex.heartpro.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.support.util.PicassoImageLoader.PicassoImageLoader;
import com.support.util.common.T;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.base.AudioHelper;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.bean.HttpEntity.AudioListEvent;
import com.pellavex.heartpro.bean.HttpEntity.HealthFmEntity;
import com.pellavex.heartpro.bean.HttpEntity.OrderEntity;
import com.pellavex.heartpro.core.util.DateUtil;
import com.pellavex.heartpro.core.util.DimenUtil;
import com.pellavex.heartpro.core.widgets.ExpandView;
import com.pellavex.heartpro.core.widgets.MyListView;
import com.pellavex.heartpro.sp.SpDataUtils;
import com.pellavex.heartpro.ui.adapter.AudioListAdapter;
import com.pellavex.heartpro.ui.adapter.SpecialColumnAdapter;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

import de.greenrobot.event.EventBus;

import java.util.Date;

public class SpecialColumnActivity extends BaseActivity {

    @BindView(com.sun.support.R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.expandView)
    ExpandView expandView;

    @BindView(R.id.list_view)
    MyListView list_view;


    @BindView(R.id.bt_subscribe)
    Button bt_subscribe;

    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_word)
    TextView tv_word;
    @BindView(R.id.tv_introduction)
    TextView tv_introduction;
    @BindView(R.id.tv_suitable_people)
    TextView tv_suitable_people;
    @BindView(R.id.tv_statement)
    TextView tv_statement;
    @BindView(R.id.iv_arrow)
    ImageView iv_arrow;
    @BindView(R.id.iv_pic)
    ImageView iv_pic;
    @BindView(R.id.tv_update)
    TextView tv_update;

    @BindView(R.id.ll_top)
    View ll_top;


    SpecialColumnAdapter mAdapter;

    /**
     * The column being shown; set in getBundleExtras and changed by onResume when a stored payment
     * flag is found.
     */
    HealthFmEntity model;

    /**
     * The audio bar views are not bound by annotations; they stay null until initAudioView looks
     * them up.
     */
    SeekBar sb_audio;
    TextView tv_audio_title;
    ImageView iv_play;

    View ll_audio;

    /**
     * Playlist shown in the audio dialog; it lives as long as the activity, so entries persist
     * across dialog openings until they are cleared.
     */
    AudioListAdapter mAudioListAdapter=new AudioListAdapter(context);


    @Override
    protected void getBundleExtras(Bundle extras) {
        // The launching Intent must carry a HealthFmEntity under "model"; initViewsAndEvents and
        // onResume read this field directly.
        model = (HealthFmEntity) extras.getSerializable("model");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_special_column;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * Receives AudioListEvent posts from the event bus, such as the one readyGoHealthFm posts for
     * an audio item, and plays the entity it carries.
     */
    public void onEvent(AudioListEvent audioListEntity) {
        playAudio(audioListEntity.entity);
    }

    void playAudio(HealthFmEntity healthFmEntity){
        // The views are looked up again on every call, which also reattaches the click listeners,
        // so the bar works whichever path reached playAudio first.
        initAudioView();
        ll_audio.setVisibility(View.VISIBLE);
        tv_audio_title.setText(healthFmEntity.title);
        // AudioHelper drives the seek bar for this link; the Runnable it is given switches the
        // button back to the play icon when it runs.
        AudioHelper.getInstance().playAudio(sb_audio, healthFmEntity.link, new Runnable() {
            @Override
            public void run() {
                iv_play.setImageResource(R.drawable.ic_audio_play);
            }
        });

        // contains relies on HealthFmEntity equality, so replaying an entry already in the list
        // only refreshes it instead of adding a duplicate.
        if(mAudioListAdapter.items.contains(healthFmEntity)){
            mAudioListAdapter.notifyDataSetChanged();
        }else{
            mAudioListAdapter.addItem(healthFmEntity);
        }

        iv_play.setImageResource(R.drawable.ic_audio_pause);
    }

    public  void initAudioView() {

        sb_audio = (SeekBar) findViewById(R.id.sb_audio);
        sb_audio.setPadding(0, 0, 0, 0);
        ll_audio = findViewById(R.id.ll_audio);

        tv_audio_title = (TextView) findViewById(R.id.tv_audio_title);
        iv_play = (ImageView) findViewById(R.id.iv_play);
        iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One button toggles between pause and resume according to AudioHelper's current
                // state, and its icon shows the action the next tap will perform.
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
    }

    public void showAudioList() {
        // A new dialog is built on each call but shares mAudioListAdapter, so its list shows the
        // current playlist.
        final Dialog dialog = new Dialog(this, R.style.dialog);
        View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_audio_list, null);
        View tv_clear=rootView.findViewById(R.id.tv_clear);
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing stops playback, empties the shared playlist in place and hides the
                // audio bar.
                AudioHelper.getInstance().stopPlayer();
                mAudioListAdapter.items.clear();
                mAudioListAdapter.notifyDataSetChanged();
                if(ll_audio!=null){
                    ll_audio.setVisibility(View.GONE);
                }
            }
        });
        ListView list_view = (ListView) rootView.findViewById(R.id.list_view);
        list_view.setAdapter(mAudioListAdapter);
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HealthFmEntity entity= mAudioListAdapter.getItem(position);
                // The chosen entry is already in the playlist, so playAudio only refreshes the
                // list and starts playback with it.
                playAudio(entity);
            }
        });
        dialog.setContentView(rootView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);  //此处可以设置dialog显示的位置
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();  //获取对话框当前的参数值
        lp.width = DimenUtil.from(context).getWidthPx(); //宽度
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    @Override
    public String getPageName() {
        return "专栏";
    }

    @Override
    protected void initViewsAndEvents() {
        // Sets the header image height from DimenUtil's 21:9 helper so that the image box follows
        // that ratio.
        iv_pic.getLayoutParams().height = DimenUtil.from(context).getHeight21_9ByWitdh();
        PicassoImageLoader.loadImage(context, model.preImage, iv_pic);
        tv_name.setText(model.title);
        tv_word.setText(model.shortWord);
        tv_introduction.setText(model.introduction);
        tv_suitable_people.setText(model.suitablePeople);
        tv_statement.setText(model.statement);
        // There are three subscription states: free columns hide the button, paid columns already
        // bought show the subscribed label with no listener, and paid columns not yet bought show
        // the subscribe label and open the payment screen.
        if (model.free == true) {
            bt_subscribe.setVisibility(View.GONE);
        } else if (model.free == false && model.chargeStatus == true) {
            bt_subscribe.setText("已订阅");
        } else if (model.free == false && model.chargeStatus == false) {
            bt_subscribe.setText("订阅");
            bt_subscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderEntity.DataEntity m = new OrderEntity.DataEntity();
                    // The price is multiplied by 100 and rounded, so a price of 9.9 gives a fee of
                    // 990.
                    m.fee = (int) Math.round(model.price * 100);
                    m.chargeNo = null;
                    m.timestr = DateUtil.getDateTime(new Date());
                    m.ordername = "读书会";
                    m.orderContent = model.title;
                    m.type = "knowledge";
                    m.knowledgeType = model.knowledgeType;
                    // knowledgeNo and spId both carry the column number, the same number onResume
                    // uses to build its pay_ key.
                    m.knowledgeNo = model.specialColumnNo;
                    m.spId = model.specialColumnNo;

                    Intent i = new Intent(context, PayActivity.class);
                    i.putExtra("model", m);
                    context.startActivity(i);
                }
            });
        }

        mAdapter = new SpecialColumnAdapter(mContext);
        list_view.setAdapter(mAdapter);
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HealthFmEntity healthFmEntity = mAdapter.getItem(position);
                // The condition reduces to free || chargeStatus: items open only for free or
                // bought columns, and otherwise a subscribe-first message is shown.
                if (model.free == true || (!(model.free == true) && model.chargeStatus == true)) {
                    readyGoHealthFm(context, healthFmEntity);
                } else {
                    T.showShort(context, "请先订阅");
                }
            }
        });
        // The column number selects the items to load; tv_update is passed along to the adapter.
        mAdapter.query(model.specialColumnNo, tv_update);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The header area and the expand view toggle the section the same way, and both paths
        // update the arrow image to match the new state.
        expandView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expandView.isExpand()) {
                    expandView.collapse();
                    iv_arrow.setImageResource(R.drawable.arrow_down_green);
                } else {
                    expandView.expand();
                    iv_arrow.setImageResource(R.drawable.arrow_up_green);
                }
            }
        });
        ll_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expandView.isExpand()) {
                    expandView.collapse();
                    iv_arrow.setImageResource(R.drawable.arrow_down_green);
                } else {
                    expandView.expand();
                    iv_arrow.setImageResource(R.drawable.arrow_up_green);
                }
            }
        });
    }

    // Opens the item according to its knowledgeType: imageText, video, live, audio, specialColumn
    public void readyGoHealthFm(Context context, HealthFmEntity model) {
        // An unknown or null knowledgeType matches none of the branches, so the click does
        // nothing. Image-text items pass only the link as "url", while video and live items both
        // hand the whole entity to VideoPlayerActivity.
        if ("imageText".equals(model.knowledgeType)) {
            Intent i = new Intent(context, WebViewActivity.class);
            i.putExtra("url", model.link);
            context.startActivity(i);
        } else if ("video".equals(model.knowledgeType)) {
            Intent i = new Intent(context, VideoPlayerActivity.class);
            i.putExtra("model", model);
            context.startActivity(i);
        } else if ("live".equals(model.knowledgeType)) {
            Intent i = new Intent(context, VideoPlayerActivity.class);
            i.putExtra("model", model);
            context.startActivity(i);
        } else if ("audio".equals(model.knowledgeType)) {
            // Audio items do not start a screen; while this activity is subscribed, the posted
            // event comes back to onEvent, which plays the item in the bar on this page.
            EventBus.getDefault().post(new AudioListEvent(model));
        } else if ("specialColumn".equals(model.knowledgeType)) {
            // A nested column opens another instance of this activity, which reads the entity back
            // through getBundleExtras.
            Intent i = new Intent(context, SpecialColumnActivity.class);
            i.putExtra("model", model);
            context.startActivity(i);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The key is "pay_" plus the column number, so column 12 gives pay_12. When that flag is
        // set, the model is marked as bought, which lets the item-click check above open items,
        // and the button is relabelled and disabled.
        if (SpDataUtils.getInstance(mContext).getBoolean("pay_" + model.specialColumnNo)) {
            model.chargeStatus = true;
            bt_subscribe.setText("已订阅");
            bt_subscribe.setEnabled(false);
        }

    }


    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    /**
     * Returning true opts this page into the base class's event bus handling, which onEvent
     * depends on.
     */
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
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }
}
