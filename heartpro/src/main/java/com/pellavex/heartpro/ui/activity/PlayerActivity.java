/*
 * Plays one resource of a special column, either as audio through the shared AudioHelper player or
 * as video in a NiceVideoPlayer, and shows the column's details, comments and recommendations
 * around it. The column and the current resource arrive as bundle extras and are stored in static
 * fields, so they outlive this instance. initViewsAndEvents reads them, picks the audio or video
 * layout, starts playback and requests comments and recommendations. play switches resources: it
 * signs the stored resource path with the OSS client, then refreshes the collection state, title
 * and browse count through POST requests to the order service. A 500 ms runnable keeps the audio
 * seek bar and times in step and moves to the next resource at the end, while a start/pause event
 * keeps the play icon in step.
 */
package com.pellavex.heartpro.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.ClientException;
import com.lnyp.pswkeyboard.widget.PopComment;
import com.lnyp.pswkeyboard.widget.PopPlayingList;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qzs.android.fuzzybackgroundlibrary.Fuzzy_Background;
import com.support.util.common.ShowLoadWindowUtil;
import com.support.util.common.StringUtils;
import com.support.util.common.T;
import com.support.util.netstatus.NetUtils;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.base.AudioHelper;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.bean.HttpEntity.CommentEntity;
import com.pellavex.heartpro.bean.HttpEntity.SpecialColumnDetails;
import com.pellavex.heartpro.bean.HttpEntity.SpecialColumnRecommend;
import com.pellavex.heartpro.core.event.VideoStartPuaseEvent;
import com.pellavex.heartpro.core.util.DateUtil;
import com.pellavex.heartpro.core.util.Util;
import com.pellavex.heartpro.core.widgets.SvListView;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.MyVideoPlayerController;
import com.pellavex.heartpro.ui.adapter.CommentAdapter;
import com.pellavex.heartpro.ui.adapter.SpecialColumnRecommendAdapter;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerActivity extends BaseActivity {

    /**
     * Base address for every POST request below; each endpoint path is appended to it.
     */
    private static final String ORDER_SERVICE_URL = "http://203.0.113.10:8002";

    @BindView(R.id.rl_audio)
    RelativeLayout rl_audio;
    @BindView(R.id.controller_time_current)
    TextView controller_time_current;
    @BindView(R.id.controller_time_total)
    TextView controller_time_total;
    @BindView(R.id.tv_more_comment)
    TextView tv_more_comment;
    @BindView(R.id.controller_seek)
    SeekBar controller_seek;
    /**
     * Static and public, so the column persists after this activity finishes and is replaced
     * whenever new extras are read. Almost every method and network callback reads it.
     */
    public static SpecialColumnDetails specialColumnDetails;
    @BindView(R.id.nice_video_player)
    NiceVideoPlayer mNiceVideoPlayer;
    /**
     * The resource now playing. play overwrites it, and the Next and Previous buttons find their
     * neighbour by its index in specialColumnDetails.specialColumnResource.
     */
    public static SpecialColumnDetails.SpecialColumnResource specialColumnResource;
    @BindView(R.id.ll_free)
    LinearLayout ll_free;
    @BindView(com.sun.support.R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.iv_top_bg)
    ImageView iv_top_bg;
    @BindView(R.id.iv_img)
    ImageView iv_img;
    @BindView(R.id.iv_play)
    ImageView iv_play;
    @BindView(R.id.iv_next)
    ImageView iv_next;
    @BindView(R.id.tv_more_recommend)
    TextView tv_more_recommend;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_play_num)
    TextView tv_play_num;
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.tv_company)
    TextView tv_company;
    @BindView(R.id.iv_company_logo)
    ImageView iv_company_logo;
    @BindView(R.id.tv_collection)
    TextView tv_collection;
    @BindView(R.id.tv_comment_num)
    TextView tv_comment_num;
    @BindView(R.id.lv_comment)
    SvListView lv_comment;
    @BindView(R.id.lv_recommend)
    SvListView lv_recommend;
    @BindView(R.id.iv_none_comment)
    View iv_none_comment;
    /**
     * The comment and recommendation lists are refilled by their requests; each successful render
     * builds a new adapter over them.
     */
    CommentAdapter commentAdapter;
    List<CommentEntity> commentEntityList;
    SpecialColumnRecommendAdapter recommendAdapter;
    List<SpecialColumnRecommend> specialColumnRecommendList;
    PopPlayingList pop;
    /**
     * playingUrl holds the unsigned url of the audio last handed to AudioHelper. Because it is
     * static, reopening the player on the same audio resumes it instead of restarting it. imgUrl
     * is the signed cover link and is reset on each initViewsAndEvents.
     */
    public static String playingUrl, imgUrl;
    PopComment popComment;
    /**
     * Created on the activity's thread and used to run and reschedule seekBarRunnable there.
     */
    Handler handler = new Handler();

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // specialColumnDetails must be present, since initViewsAndEvents reads it without a check.
        // A missing specialColumnResource only means nothing starts playing.
        specialColumnDetails = (SpecialColumnDetails) extras.getSerializable("specialColumnDetails");
        specialColumnResource = (SpecialColumnDetails.SpecialColumnResource) extras.getSerializable("specialColumnResource");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_player;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_FULLSCREEN hides the status bar while this screen is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onDestroy() {
        // Removes any pending tick so the seek-bar loop stops rescheduling itself on a destroyed
        // activity.
        handler.removeCallbacks(seekBarRunnable);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the video player whenever the screen leaves the foreground. Audio playing
        // through AudioHelper is not stopped here.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onBackPressed() {
        // The player manager gets the first chance to consume Back; the activity handles it
        // normally only when the manager returns false.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }

    /**
     * Single handler for every view wired by the ViewBinder, chosen by view id. Every branch
     * except iv_back and tv_more_recommend reads specialColumnDetails, so it must be set before
     * any click.
     */
    @Override
    @OnClick({com.sun.support.R.id.iv_back, R.id.ll_company, R.id.iv_list, R.id.iv_prev, R.id.iv_next, R.id.tv_more_recommend
            , R.id.tv_comment_num, R.id.tv_more_comment, R.id.tv_send, R.id.tv_buy})
    public void onClick(View v) {
        switch (v.getId()) {
            case com.sun.support.R.id.iv_back:
                finish();
                break;
            case R.id.ll_company:
                Intent intent = new Intent(mContext, AlbumActivity.class);
                intent.putExtra("specialColumnNo", specialColumnDetails.specialColumnOfNo.specialColumnNo);
                mContext.startActivity(intent);
                break;
            case R.id.iv_list:
                // The popup lists every resource of the column. Choosing one calls play, which
                // also updates specialColumnResource, so Next and Previous continue from the
                // chosen entry.
                pop = new PopPlayingList(this, specialColumnDetails.specialColumnResource, new PopPlayingList.CallBack() {
                    @Override
                    public void toPlay(SpecialColumnDetails.SpecialColumnResource specialColumnResource) {
                        Log.e("PlayerActivity", "toPlay");
                        play(specialColumnResource);
                    }
                });
                pop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.iv_next:
                // indexOf matches with equals. If nothing matches it returns -1, and Next then
                // plays the entry at index 0.
                int position2 = specialColumnDetails.specialColumnResource.indexOf(specialColumnResource);
                if ((position2 + 1) < specialColumnDetails.specialColumnResource.size()) {
                    // Only index 0 and 1 can be reached with Next without the paid check; moving
                    // to index 2 or later is refused with a toast when isFree returns 1. For
                    // example, from index 0 the next index is 1 and it plays, while from index 1
                    // the next index is 2, so isFree is consulted.
                    if ((position2 + 1) > 1) {
                        if (App.getInstance().isFree(specialColumnDetails) == 1) {
                            T.show(context, "需付费");
                            // break leaves the switch, so nothing new plays and the current
                            // resource stays selected.
                            break;
                        }
                    }
                    play(specialColumnDetails.specialColumnResource.get(position2 + 1));
                } else {
                    T.show(context, "没有下一个节目了");
                }
                break;
            case R.id.iv_prev:
                int position3 = specialColumnDetails.specialColumnResource.indexOf(specialColumnResource);
                // Previous has no paid check. At index 0, or at -1 when the current resource is
                // not in the list, it only shows a toast.
                if ((position3 - 1) >= 0) {
                    play(specialColumnDetails.specialColumnResource.get(position3 - 1));
                } else {
                    T.show(context, "没有上一个节目了");
                }
                break;
            // Both the comment count and the "more comments" link open the same full comment
            // screen for this column.
            case R.id.tv_comment_num:
                Bundle bundle = new Bundle();
                bundle.putString("specialColumnNo", specialColumnDetails.specialColumnOfNo.specialColumnNo);
                readyGo(CommentActivity.class, bundle);
                break;
            case R.id.tv_more_comment:
                Bundle bundle2 = new Bundle();
                bundle2.putString("specialColumnNo", specialColumnDetails.specialColumnOfNo.specialColumnNo);
                readyGo(CommentActivity.class, bundle2);
                break;
            case R.id.tv_send:
                // The second argument is null here, while tapping an existing comment in
                // getComments passes that CommentEntity. A successful post calls back, and the
                // list is reloaded from the server.
                popComment = new PopComment(this, null, specialColumnDetails.specialColumnOfNo.specialColumnNo, new PopComment.Callback() {
                    @Override
                    public void onSuccess() {
                        getComments();
                    }
                });
                popComment.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.tv_more_recommend:
                readyGo(SpecialSolumnRecommendActivity.class);
                break;
            case R.id.tv_buy:
                // Purchase is delegated to App with the whole column; this screen does not refresh
                // the free or paid banner afterwards.
                App.getInstance().buyAlbum(context, specialColumnDetails);
                break;
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * Delivered through the event bus because isBindEventBusHere returns true. The null checks
     * cover events that arrive after unbind has cleared the views.
     */
    public void onEvent(VideoStartPuaseEvent event) {
        if (event.start) {
            if (iv_play != null) {
                iv_play.setImageResource(R.drawable.ic_puase_purple);
            }
        } else {
            if (iv_play != null) {
                iv_play.setImageResource(R.drawable.ic_play_purple);
            }
        }
    }

    /**
     * Reschedules itself every 500 ms only while controller_seek and AudioHelper's MediaPlayer
     * both exist. Once either is null the loop ends, and only another handler.post starts it
     * again. The loop keeps polling while audio is paused and only updates the icon in that case.
     */
    Runnable seekBarRunnable = new Runnable() {
        @Override
        public void run() {
            if (controller_seek != null && AudioHelper.getInstance().mediaPlayer != null) {
                if (AudioHelper.getInstance().isPlaying()) {
                    if (iv_play != null) {
                        iv_play.setImageResource(R.drawable.ic_puase_purple);
                    }
                    // Progress and max both come from MediaPlayer in milliseconds, so a seek-bar
                    // position can be passed straight to seekTo when a drag ends.
                    controller_seek.setProgress(AudioHelper.getInstance().mediaPlayer.getCurrentPosition());
                    controller_seek.setMax(AudioHelper.getInstance().mediaPlayer.getDuration());
                    if (controller_time_current != null && controller_time_total != null) {
                        controller_time_current.setText(
                                "" + Util.durationToString(AudioHelper.getInstance().mediaPlayer.getCurrentPosition()));
                        controller_time_total.setText(
                                "" + Util.durationToString(AudioHelper.getInstance().mediaPlayer.getDuration()));
                        // End of track is detected by comparing the formatted text, not
                        // milliseconds: once both labels read the same, a Next click is simulated.
                        // That click passes through the debouncing listener into onClick, so the
                        // paid check and the toast at the end of the list still apply.
                        if (controller_time_current.getText().equals(controller_time_total.getText())) {
                            iv_next.performClick();
                        }
                    }
                } else {
                    if (iv_play != null) {
                        iv_play.setImageResource(R.drawable.ic_play_purple);
                    }
                }
                Log.e("play", "AudioHelper.getInstance().mediaPlayer.getCurrentPosition()" + AudioHelper.getInstance().mediaPlayer.getCurrentPosition() + " controller_seek.getMax()" + controller_seek.getMax());
                // Rescheduling happens inside the null check, so a missing player stops the loop
                // instead of polling it.
                handler.postDelayed(seekBarRunnable, 500);
            }
        }
    };

    /**
     * Builds the screen from the static column and resource. onNewIntent also calls it after
     * reading new extras, so it resets every view and listener it touches.
     */
    @Override
    protected void initViewsAndEvents() {
        if (specialColumnDetails.companyOfNo != null) {
            tv_company.setText("" + specialColumnDetails.companyOfNo.name);
            ImageLoader.getInstance().displayImage(specialColumnDetails.companyOfNo.preImage, iv_company_logo);
        }
        tv_play_num.setText((specialColumnDetails.specialColumnOfNo.browse) + "次播放");
        tv_date.setText(DateUtil.longToString(specialColumnDetails.specialColumnOfNo.createTime, DateUtil.DateStyle.YYYY_MM_DD) + "上传");
        // An isFree result of 1 shows the paid banner ll_free, and any other value hides it. The
        // same value blocks Next beyond index 1.
        int isfree = App.getInstance().isFree(specialColumnDetails);
        if (isfree == 1) {
            ll_free.setVisibility(View.VISIBLE);
        } else {
            ll_free.setVisibility(View.GONE);
        }
        // Cleared first so that a column without a "#"-separated preImage loads no image, instead
        // of showing the previous column's link.
        imgUrl = null;
        String preImage = specialColumnDetails.specialColumnOfNo.preImage;
        // preImage holds two "#"-separated parts, which are passed to presignConstrainedObjectURL
        // as bucket and object key. The signed link lasts 600 seconds (60 * 10). If signing
        // throws, imgUrl stays null.
        if (!StringUtils.isEmpty(preImage) && preImage.contains("#")) {
            String[] pImage = preImage.split("#");
            try {
                imgUrl = App.oss.presignConstrainedObjectURL(pImage[0], pImage[1], 60 * 10);
            } catch (ClientException e) {
                e.printStackTrace();
            }
        }
        // The column's resourceType chooses the layout. Exactly "audio" shows the audio panel and
        // starts polling; any other value, including null, shows the video player.
        if ("audio".equals(specialColumnDetails.resourceType)) {
            rl_audio.setVisibility(View.VISIBLE);
            mNiceVideoPlayer.setVisibility(View.GONE);
            handler.post(seekBarRunnable);
            // When the cover loads, it is also blurred and used as the header background. A failed
            // or cancelled load leaves both images unchanged.
            ImageLoader.getInstance().displayImage(imgUrl, iv_img, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    Bitmap finalBitmap = Fuzzy_Background.with(context)
                            .bitmap(bitmap) //加载的bitmap
                            .radius(5)  // 期望的模糊度
                            .blur();
                    if (iv_top_bg != null) {
                        iv_top_bg.setImageBitmap(finalBitmap);
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
            // The icon starts in its playing state; if audio is not actually playing,
            // seekBarRunnable resets it on its next tick.
            iv_play.setImageResource(R.drawable.ic_puase_purple);
            iv_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The toggle follows AudioHelper's real state rather than the icon, so the
                    // icon cannot drift from playback for more than one tick.
                    if (AudioHelper.getInstance().isPlaying()) {
                        AudioHelper.getInstance().pausePlayer();
                        iv_play.setImageResource(R.drawable.ic_play_purple);
                    } else {
                        AudioHelper.getInstance().restartPlayer();
                        iv_play.setImageResource(R.drawable.ic_puase_purple);
                    }
                }
            });
            controller_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int arg1, boolean arg2) {// 进度更新时触发

                }

                @Override
                public void onStartTrackingTouch(SeekBar arg0) {// 拖动进度条触发
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {// 拖动结束时触发
                    // 获取移动之后的位置
                    int progress = seekBar.getProgress();
                    if (AudioHelper.getInstance().mediaPlayer != null) {
                        AudioHelper.getInstance().mediaPlayer.seekTo(progress);
                    }
                }
            });
        } else {
            rl_audio.setVisibility(View.GONE);
            mNiceVideoPlayer.setVisibility(View.VISIBLE);

            mNiceVideoPlayer.setPlayerType(111);

            MyVideoPlayerController controller = new MyVideoPlayerController(this);
            mNiceVideoPlayer.setController(controller);

            // Same toggle as the audio branch, but driven by NiceVideoPlayer's own playing state.
            iv_play.setImageResource(R.drawable.ic_puase_purple);
            iv_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mNiceVideoPlayer.isPlaying()) {
                        mNiceVideoPlayer.pause();
                        iv_play.setImageResource(R.drawable.ic_play_purple);
                    } else {
                        mNiceVideoPlayer.restart();
                        iv_play.setImageResource(R.drawable.ic_puase_purple);
                    }
                }
            });
        }
        // With no resource the player stays idle, while the details, comments and recommendations
        // still load.
        if (specialColumnResource != null) {
            play(specialColumnResource);
        }
        getComments();
        getRecommend();
    }

    /**
     * Makes the given resource current and starts it. The branch is chosen by the resource's own
     * resourceType, and its url must have the form "part#part". The url is signed for 1000
     * seconds. For audio, a url equal to playingUrl only resumes playback if it is paused, keeping
     * the position; a new url starts fresh and resets the seek bar and time labels. For video, any
     * playing audio is paused first.
     */
    void play(SpecialColumnDetails.SpecialColumnResource specialColumnResource) {
        Log.e("PlayerActivity", "play()");
        // The static is assigned first because hasCollection and doBrowse below read the static,
        // not this parameter.
        PlayerActivity.specialColumnResource = specialColumnResource;
        if (specialColumnResource.url != null) {
            String[] pMp3 = specialColumnResource.url.split("#");
            try {
                String mp3Url = App.oss.presignConstrainedObjectURL(pMp3[0], pMp3[1], 1000);
                if (specialColumnResource.resourceType.equals("audio")) {
                    if (!specialColumnResource.url.equals(playingUrl)) {
                        playingUrl = specialColumnResource.url;
                        // Whenever AudioHelper runs this callback, the icon switches to its play
                        // state.
                        AudioHelper.getInstance().playAudio(mp3Url, new Runnable() {
                            @Override
                            public void run() {
                                if (iv_play != null)
                                    iv_play.setImageResource(R.drawable.ic_play_purple);
                            }
                        });
                        iv_play.setImageResource(R.drawable.ic_puase_purple);
                        controller_seek.setProgress(0);
                        controller_time_current.setText("00:00");
                        controller_time_total.setText("00:00");
                    } else {
                        if (!AudioHelper.getInstance().isPlaying()) {
                            AudioHelper.getInstance().restartPlayer();
                        }
                    }
                } else if (specialColumnResource.resourceType.equals("video")) {
                    if (AudioHelper.getInstance().isPlaying()) {
                        AudioHelper.getInstance().pausePlayer();
                    }
                    // The player is released before setUp, so it reinitializes with the new signed
                    // link instead of keeping the old source.
                    mNiceVideoPlayer.releasePlayer();
                    mNiceVideoPlayer.setUp(mp3Url, null);
                    mNiceVideoPlayer.start();
                }
            } catch (ClientException e) {
                e.printStackTrace();
                T.showShort(context, "播放地址错误");
                // The return skips the collection check, title and browse count, so the screen
                // keeps the previous resource's title.
                return;
            }
        } else {
            // With no url the video player gets an empty source, yet the collection state, title
            // and browse count still update for this resource.
            T.showShort(context, "播放地址错误");
            mNiceVideoPlayer.setUp("", null);
        }
        hasCollection();
        tv_title.setText("" + specialColumnResource.name);
        doBrowse();
    }

    /**
     * Asks the service whether the current account has collected this resource and sets
     * tv_collection's icon and click action to match. When "data" is missing or false it shows the
     * black icon with an add action; when true it shows the red icon with a delete action. Failed
     * requests and unparsable replies leave the view as it was.
     */
    public void hasCollection() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // resourceNo is the video number when present, otherwise the audio number; the other
        // resource requests in this class use the same rule.
        params.put("resourceNo", specialColumnResource.videoNo == null ? specialColumnResource.audioNo : specialColumnResource.videoNo);
        params.put("account", UserData.getInstance(context).getConversationId());
        client.post(ORDER_SERVICE_URL + "/noneSecurity/hasCollection", params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String result = new String(response);
                // The null check on tv_collection covers replies that arrive after unbind has
                // nulled the fields.
                if (result != null && !result.equals("") && tv_collection != null) {
                    try {
                        final JSONObject json = new JSONObject(result);
                        if (json.isNull("data") || !json.getBoolean("data")) {
                            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_collection_black);
                            // setCompoundDrawables draws nothing without bounds, so each drawable
                            // is given its minimum size before being placed above the text.
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tv_collection.setCompoundDrawables(null, drawable, null, null);
                            tv_collection.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    doAddCollection();
                                }
                            });
                        } else {
                            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_collection_red);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tv_collection.setCompoundDrawables(null, drawable, null, null);
                            tv_collection.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    doDeleteCollection();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] errorResponse, Throwable e) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Reports one play of the current resource, and both callbacks ignore the outcome.
     * resourceType here comes from the column, while doAddCollection sends the resource's own
     * type.
     */
    public void doBrowse() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("resourceNo", specialColumnResource.videoNo == null ? specialColumnResource.audioNo : specialColumnResource.videoNo);
        params.put("specialColumnNo", specialColumnDetails.specialColumnOfNo.specialColumnNo);
        params.put("resourceType", specialColumnDetails.resourceType);
        client.post(ORDER_SERVICE_URL + "/noneSecurity/doBrowse", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] errorResponse, Throwable e) {
            }
        });
    }

    /**
     * Shows the loading dialog from onStart until onFinish, which runs after both success and
     * failure. A reply without "error" turns the icon red and rewires the click to delete, so
     * successive taps alternate between add and delete. A reply with "error" toasts its text, and
     * a transport failure toasts request_error.
     */
    public void doAddCollection() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("resourceNo", specialColumnResource.videoNo == null ? specialColumnResource.audioNo : specialColumnResource.videoNo);
        params.put("account", UserData.getInstance(context).getConversationId());
        params.put("resourceType", specialColumnResource.resourceType);
        client.post(ORDER_SERVICE_URL + "/noneSecurity/doAddCollection", params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                ShowLoadWindowUtil.showLoadDialog(0.4f, context);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String result = new String(response);
                if (result != null && !result.equals("")) {
                    try {
                        final JSONObject json = new JSONObject(result);
                        if (json.isNull("error")) {
                            if (tv_collection != null) {
                                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_collection_red);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                tv_collection.setCompoundDrawables(null, drawable, null, null);
                                tv_collection.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        doDeleteCollection();
                                    }
                                });
                            }
                        } else {
                            Toast.makeText(mContext, json.getString("error"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] errorResponse, Throwable e) {
                Toast.makeText(mContext, R.string.request_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                ShowLoadWindowUtil.dismiss();
            }
        });
    }

    /**
     * Mirror of doAddCollection: success restores the black icon and rewires the click back to
     * add.
     */
    public void doDeleteCollection() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("resourceNo", specialColumnResource.videoNo == null ? specialColumnResource.audioNo : specialColumnResource.videoNo);
        params.put("account", UserData.getInstance(context).getConversationId());
        client.post(ORDER_SERVICE_URL + "/noneSecurity/doDeleteCollection", params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                ShowLoadWindowUtil.showLoadDialog(0.4f, context);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String result = new String(response);
                if (result != null && !result.equals("")) {
                    try {
                        final JSONObject json = new JSONObject(result);
                        if (json.isNull("error")) {
                            if (tv_collection != null) {
                                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_collection_black);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                tv_collection.setCompoundDrawables(null, drawable, null, null);
                                tv_collection.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        doAddCollection();
                                    }
                                });
                            }
                        } else {
                            Toast.makeText(mContext, json.getString("error"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] errorResponse, Throwable e) {
                Toast.makeText(mContext, R.string.request_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                ShowLoadWindowUtil.dismiss();
            }
        });
    }

    /**
     * Fetches up to 200 comments, starting at index 0, for the column; the column number is sent
     * as resourceNo. onSuccess only parses, and onFinish renders after both success and failure. A
     * failed request therefore redisplays whatever commentEntityList held before, and a null or
     * empty list shows iv_none_comment instead.
     */
    public void getComments() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("index", 0);
        params.put("size", 200);
        params.put("resourceNo", specialColumnDetails.specialColumnOfNo.specialColumnNo);
        params.put("account", UserData.getInstance(context).getConversationId());
        client.post(ORDER_SERVICE_URL + "/noneSecurity/queryMessageboards", params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String result = new String(response);
                if (result != null && !result.equals("")) {
                    try {
                        final JSONObject json = new JSONObject(result);
                        if (!json.isNull("data")) {
                            String data = json.getString("data");
                            commentEntityList = JSON.parseArray(data, CommentEntity.class);
                        } else {
                            Toast.makeText(mContext, json.getString("error"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] errorResponse, Throwable e) {
            }

            @Override
            public void onFinish() {
                // A null iv_none_comment means the views are unbound, so rendering is skipped
                // entirely.
                if (iv_none_comment != null) {
                    // Only four rows are shown when there are more. For example, 7 comments give
                    // an adapter count of 4, a visible "more" link and a count label built from 7.
                    // With four or fewer comments, tv_more_comment's visibility is left unchanged.
                    if (commentEntityList != null && commentEntityList.size() > 0) {
                        commentAdapter = new CommentAdapter(context, commentEntityList, specialColumnDetails.specialColumnOfNo.specialColumnNo);
                        if (commentEntityList.size() > 4) {
                            commentAdapter.setCount(4);
                            tv_more_comment.setVisibility(View.VISIBLE);
                        }
                        lv_comment.setAdapter(commentAdapter);
                        // Tapping a row opens the comment popup for that entry. A successful reply
                        // reloads the list, which builds a new adapter and listener.
                        lv_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                CommentEntity commentEntity = commentAdapter.getItem(i);
                                popComment = new PopComment(PlayerActivity.this, commentEntity, specialColumnDetails.specialColumnOfNo.specialColumnNo, new PopComment.Callback() {
                                    @Override
                                    public void onSuccess() {
                                        getComments();
                                    }
                                });
                                popComment.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            }
                        });
                        iv_none_comment.setVisibility(View.GONE);
                        tv_comment_num.setText(commentEntityList.size() + "条评论");
                    } else {
                        iv_none_comment.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Sends no parameters. Unlike getComments, it renders inside onSuccess, so a failed or empty
     * reply leaves the list as it was. It applies the same four-row limit and "more" link as
     * comments.
     */
    public void getRecommend() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        client.post(ORDER_SERVICE_URL + "/noneSecurity/recommend", params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                if (lv_recommend != null) {
                    String result = new String(response);
                    if (result != null && !result.equals("")) {
                        try {
                            final JSONObject json = new JSONObject(result);
                            if (!json.isNull("data")) {
                                String data = json.getString("data");
                                specialColumnRecommendList = JSON.parseArray(data, SpecialColumnRecommend.class);
                                if (specialColumnRecommendList != null && specialColumnRecommendList.size() > 0) {
                                    recommendAdapter = new SpecialColumnRecommendAdapter(context, specialColumnRecommendList);
                                    if (specialColumnRecommendList.size() > 4) {
                                        recommendAdapter.setCount(4);
                                        tv_more_recommend.setVisibility(View.VISIBLE);
                                    }
                                    lv_recommend.setAdapter(recommendAdapter);
                                }
                            } else {
                                Toast.makeText(mContext, json.getString("error"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] errorResponse, Throwable e) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    public String getPageName() {
        return "播放";
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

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
     * When an existing instance receives a new intent, its extras replace the static column and
     * resource, and the screen is rebuilt. Without extras the current statics are reused.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            getBundleExtras(extras);
        }
        initViewsAndEvents();
    }

    /**
     * onTouch与EditText焦点取消
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each ACTION_DOWN, if an EditText has focus and the touch lands outside it, the soft
        // keyboard is hidden; the touch is still dispatched normally. Other actions go to the
        // window first and reach onTouchEvent only if the window does not consume them.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            // Returns the normal dispatch result, so hiding the keyboard never swallows the touch.
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only for an EditText whose window bounds do not contain the touch; null or any
     * other view gives false. The test is strict, so a touch exactly on an edge counts as outside.
     * For example, a field at (10,100) sized 200 by 50 contains only 10 < x < 210 and 100 < y <
     * 150, so a touch at (5,120) returns true.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }
}
