/*
 * Shows one HealthFmEntity item, either as audio through the shared AudioHelper or as a video or
 * live stream in a NiceVideoPlayer, with tabbed fragments below and a chat box for posting text or
 * an uploaded picture. initViewsAndEvents branches on model.knowledgeType to build the tabs and
 * controls, and relies on model, which getBundleExtras reads from the extras. The fragments drive
 * playback through EventBus: a LiveChannelEvent starts a stream and records play_url, and an
 * AudioChannelEvent switches or toggles the audio track. toChoosePic, onActivityResult and
 * uploadPic together fill image_url, which send posts along with the text and clears after a
 * successful post.
 */
package com.pellavex.heartpro.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.support.util.PicassoImageLoader.PicassoImageLoader;
import com.support.util.common.T;
import com.support.util.netstatus.NetUtils;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.app.SoftKeyboardStateHelper;
import com.pellavex.heartpro.base.AudioHelper;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.bean.HttpEntity.HealthFmEntity;
import com.pellavex.heartpro.core.event.AudioChannelEvent;
import com.pellavex.heartpro.core.event.LiveChannelEvent;
import com.pellavex.heartpro.core.event.LiveChatEvent;
import com.pellavex.heartpro.core.util.SoftInputUtils;
import com.pellavex.heartpro.core.util.Util;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.activity.photonew.PictureSelectActivity;
import com.pellavex.heartpro.ui.adapter.HealthFmAdapter;
import com.pellavex.heartpro.ui.adapter.TabFragmentAdapter;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.pellavex.heartpro.ui.fragment.AudioChannelFragment;
import com.pellavex.heartpro.ui.fragment.IntroFragment;
import com.pellavex.heartpro.ui.fragment.LiveChannelFragment;
import com.pellavex.heartpro.ui.fragment.LiveChatFragment;
import com.pellavex.heartpro.ui.fragment.VideoChannelFragment;
import com.jalnovel.pellavex.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayerActivity extends BaseActivity {
    /**
     * These fields are filled by VideoPlayerActivity$$ViewBinder, and each id must exist in
     * activity_video_player. Every field is set back to null when the bindings are cleared, which
     * is why seekBarRunnable checks them for null.
     */
    @BindView(R.id.video_view)
    NiceVideoPlayer mNiceVideoPlayer;
    @BindView(R.id.controller_time_current)
    TextView controller_time_current;
    @BindView(R.id.controller_time_total)
    TextView controller_time_total;
    @BindView(R.id.controller_seek)
    SeekBar controller_seek;

    @BindView(R.id.ll_controller)
    LinearLayout ll_controller;
    @BindView(R.id.iv_cover)
    ImageView iv_cover;
    @BindView(R.id.iv_play)
    ImageView iv_play;

    @BindView(R.id.root)
    RelativeLayout root;
    @BindView(com.sun.support.R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_status)
    TextView tv_status;
    @BindView(R.id.tab_layout)
    TabLayout tab_layout;
    @BindView(R.id.view_pager)
    ViewPager view_pager;

    @BindView(R.id.iv_img)
    ImageView iv_img;
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.iv_send)
    Button iv_send;
    @BindView(R.id.ll_send)
    View ll_send;
    @BindView(R.id.iv_pic)
    ImageView iv_pic;
    @BindView(R.id.pb_pic)
    ProgressBar pb_pic;

    @BindView(R.id.iv_download)
    ImageView iv_download;
    @BindView(R.id.iv_collect)
    ImageView iv_collect;
    @BindView(R.id.iv_share)
    ImageView iv_share;

    HealthFmAdapter mAdapter;
    /**
     * Set from the "model" extra and also published as App.getInstance().healthFmEntity. Its
     * knowledgeType of "audio", "video" or "live" selects the branch taken in initViewsAndEvents.
     */
    HealthFmEntity model;
    /**
     * Request code passed to the picture picker and matched again in onActivityResult.
     */
    private final static int REQUEST_CHOOSE_PICTURE = 4;

    /**
     * Created together with the activity, so it posts to that thread; it drives the
     * seekBarRunnable loop.
     */
    Handler handler = new Handler();
    @Override
    protected void onStop() {
        super.onStop();
        // The video player is released on every stop. Audio held by AudioHelper is not touched
        // here.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onBackPressed() {
        // The player manager gets the back press first; the activity only handles it when the
        // manager returns false.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }

    @Override
    public String getPageName() {
        return "视频直播";
    }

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
        model = (HealthFmEntity) extras.getSerializable("model");
        // Defaults to 0. A caller passing -1 turns off the automatic audio start in
        // initViewsAndEvents.
        position =  extras.getInt("position",0);
        App.getInstance().healthFmEntity = model;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_video_player;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen starts fullscreen, and the keyboard listener below swaps this flag while the
        // soft keyboard is showing.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // root must already be bound at this point, which relies on super.onCreate having set the
        // content view and bound the fields.
        SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(root);
        softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                // While the keyboard is open the window is forced out of fullscreen, and on close
                // the two flags are swapped back.
                VideoPlayerActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                VideoPlayerActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            @Override
            public void onSoftKeyboardClosed() {
                VideoPlayerActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                VideoPlayerActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
        });
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onDestroy() {
        // The runnable re-posts itself every 500 ms, so it must be removed here or the loop keeps
        // running after the activity is gone.
        handler.removeCallbacks(seekBarRunnable);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Polls AudioHelper's MediaPlayer twice a second. For example, with the position at 65000 ms
     * and a duration of 180000 ms, the seek bar gets progress 65000 of max 180000, and both labels
     * are formatted by Util.durationToString. If the seek bar or the player is null it returns
     * without re-posting, so polling stops and nothing here restarts it.
     */
    Runnable seekBarRunnable = new Runnable() {
        @Override
        public void run() {
            if (controller_seek == null || AudioHelper.getInstance().mediaPlayer == null) return;
            // While the player is paused nothing is updated but the loop keeps re-posting, so the
            // display holds at the last position.
            if (AudioHelper.getInstance().mediaPlayer.isPlaying()) {
                if (controller_seek != null) {
                    controller_seek.setProgress(AudioHelper.getInstance().mediaPlayer.getCurrentPosition());
                    controller_seek.setMax(AudioHelper.getInstance().mediaPlayer.getDuration());
                }
                if (controller_time_current != null) {
                    controller_time_current.setText("" + Util.durationToString(AudioHelper.getInstance().mediaPlayer.getCurrentPosition()));
                }
                if (controller_time_total != null) {
                    controller_time_total.setText("" + Util.durationToString(AudioHelper.getInstance().mediaPlayer.getDuration()));
                }
            }
            handler.postDelayed(seekBarRunnable, 500);
        }
    };

    @Override
    protected void initViewsAndEvents() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TabFragmentAdapter tabFragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager());
        tabFragmentAdapter.addItem("简介", IntroFragment.newInstance(model));
        // Audio mode hides the chat box, starts the progress loop and shows the custom controller
        // in place of the video player's own.
        if ("audio".equals(model.knowledgeType)) {
            ll_send.setVisibility(View.GONE);
            handler.post(seekBarRunnable);
            ll_controller.setVisibility(View.VISIBLE);
            tabFragmentAdapter.addItem("节目", AudioChannelFragment.newInstance(model,9999));
            PicassoImageLoader.loadImage(context, model.preImage, iv_img);
            PicassoImageLoader.loadImage(context, model.preImage, iv_cover);
            // The pause icon is shown from the start, because playback is expected to be running
            // or to be started by the event below.
            iv_play.setImageResource(R.drawable.ic_audio_pause_gray);
            iv_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles AudioHelper's playback; the icon always shows the action the next
                    // tap will take.
                    if (AudioHelper.getInstance().isPlaying()) {
                        AudioHelper.getInstance().pausePlayer();
                        iv_play.setImageResource(R.drawable.ic_audio_play_gray);
                    } else {
                        AudioHelper.getInstance().restartPlayer();
                        iv_play.setImageResource(R.drawable.ic_audio_pause_gray);
                    }
                }
            });
            // Posts an event to start the item at position only when that index is valid with a
            // non-null link and the track is not already playing. For example, with position 0 on
            // a 3-item list whose link "a" equals AudioHelper's path while it plays, nothing is
            // posted and playback carries on.
            if (position !=-1&&model.list!=null&&model.list.size()>position&&model.list.get(position)!=null&&model.list.get(position).link!=null&&(!model.list.get(position).link.equals(AudioHelper.getInstance().getPath())||!AudioHelper.getInstance().isPlaying()))
                EventBus.getDefault().post(new AudioChannelEvent(model.list.get(position).link));
            controller_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Seeks only when the drag ends. The progress is in milliseconds because
                    // seekBarRunnable sets max to the duration.
                    int progress = seekBar.getProgress();
                    if (AudioHelper.getInstance().mediaPlayer != null)
                        AudioHelper.getInstance().mediaPlayer.seekTo(progress);
                }
            });
        } else {
            // For video and live the discussion tab sits at index 1, which is the tab send's
            // success handler selects by default.
            tabFragmentAdapter.addItem("讨论", LiveChatFragment.newInstance(model, "Messageboard"));
            iv_cover.setVisibility(View.GONE);
            iv_play.setVisibility(View.GONE);
            PicassoImageLoader.loadImage(context, model.preImage, iv_img);

            mNiceVideoPlayer.setPlayerType(NiceVideoPlayer.TYPE_IJK); // IjkPlayer or MediaPlayer
            TxVideoPlayerController controller = new TxVideoPlayerController(this);
            controller.setTitle(model.title);
            mNiceVideoPlayer.setController(controller);
            // Initial endpoint only; send recomputes sendUrl before every post.
            sendUrl = "http://203.0.113.1:8082/liveMvc2/live/createMessageboard";
            if ("video".equals(model.knowledgeType)) {
                tabFragmentAdapter.addItem("节目", VideoChannelFragment.newInstance(model,model.liveNo,9999));
            } else if ("live".equals(model.knowledgeType)) {
                iv_download.setVisibility(View.GONE);
                // Live tabs end up ordered intro 0, discussion 1, series 2 and commentary 3, so
                // the commentary tab is always the last one.
                tabFragmentAdapter.addItem("系列", LiveChannelFragment.newInstance(model.liveNo,9999));
                tabFragmentAdapter.addItem("解说", LiveChatFragment.newInstance(model, "Commentary"));
            }
        }
        view_pager.setAdapter(tabFragmentAdapter);
        // Keeps pages within two of the current page alive, so with three tabs all of them stay
        // created.
        view_pager.setOffscreenPageLimit(2);
        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Tab titles come from the names given to the adapter, in the same order.
        tab_layout.setupWithViewPager(view_pager);

    }

    /**
     * 处理软键盘的自动隐藏
     *
     * @param ev
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN the keyboard is hidden first when the touch falls outside the focused
        // EditText, and then normal dispatch runs. Other actions go to the window and then to
        // onTouchEvent, the same route Activity takes for them.
        boolean dispatchTouchEvent;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            dispatchTouchEvent = super.dispatchTouchEvent(ev);
        } else {
            dispatchTouchEvent = getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
        }
        return dispatchTouchEvent;
    }

    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Returns true only when the focused view is an EditText and the touch lies outside its
        // bounds in window coordinates. The comparisons are strict: for a box at left 10, top 100,
        // 200 wide and 40 high, only x in (10, 210) and y in (100, 140) count as inside, and the
        // edges count as outside.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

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

    public void onEvent(LiveChannelEvent liveChannelEvent) {
        // Reads as "same url" OR ("first" AND something already playing). So a repeated url, or an
        // initial event arriving after a stream has started, is ignored.
        if (liveChannelEvent.url.equals(play_url) || liveChannelEvent.first && play_url != null) {
            return;
        }
        // Status 0 only shows the not-started label and leaves any current stream alone.
        if (liveChannelEvent.status == 0) {
            tv_status.setText("未开始直播");
            tv_status.setVisibility(View.VISIBLE);
        } else {
            tv_status.setVisibility(View.GONE);
            if (mNiceVideoPlayer != null) {
                // INVISIBLE keeps the player's layout space while it is hidden. play_url is
                // recorded before setUp so later events for this url are skipped.
                mNiceVideoPlayer.setVisibility(View.INVISIBLE);
                play_url = liveChannelEvent.url;
                mNiceVideoPlayer.setUp(liveChannelEvent.url, null);
                mNiceVideoPlayer.start();
            }
            // Stops the shared audio so that it and the stream never play together.
            AudioHelper.getInstance().stopPlayer();
        }
    }

    /**
     * Set only by LiveChannelEvent, and passed on to DownloadActivity.
     */
    String play_url;

    public void onEvent(AudioChannelEvent liveChannelEvent) {
        // A different link loads the new track and resets the controller display to zero. The same
        // link instead toggles pause and resume through iv_play's listener.
        if (!liveChannelEvent.link.equals(AudioHelper.getInstance().getPath())) {
            AudioHelper.getInstance().playAudio(liveChannelEvent.link, new Runnable() {
                @Override
                public void run() {
                    // Run by AudioHelper and handed to playAudio; it is guarded because iv_play is
                    // null once the bindings are cleared.
                    if (iv_play != null) iv_play.setImageResource(R.drawable.ic_audio_play_gray);
                }
            });
            iv_play.setImageResource(R.drawable.ic_audio_pause_gray);
            controller_seek.setProgress(0);
            controller_time_current.setText("00:00");
            controller_time_total.setText("00:00");
        } else {
            iv_play.performClick();
        }
    }

    @Override
    @OnClick({R.id.iv_send, R.id.iv_pic, R.id.iv_download})
    public void onClick(View view) {
        // Reached through the binder's debounced listeners for these three ids.
        switch (view.getId()) {
            case R.id.iv_download:
                Bundle bundle = new Bundle();
                // Concatenating with "" turns a null play_url into the text "null".
                bundle.putString("url", "" + play_url);
                bundle.putSerializable("model", model);
                readyGo(DownloadActivity.class, bundle);
                break;
            case R.id.iv_pic:
                toChoosePic();
                break;
            case R.id.iv_send:
                String content = et_content.getText().toString().trim();
                // Either text or an uploaded image is enough, so a message with only an image is
                // sent with empty content.
                if ("".equals(content) && image_url == null) {
                    T.showShort(context, "请输入聊天内容");
                    return;
                }
                SoftInputUtils.closedSoftInput(this);
                send(content);
                break;
        }
    }

    /**
     * Filled by a successful upload and sent as imgUrl. It stays null until then and is cleared
     * after a successful send.
     */
    String image_url;
    String sendUrl;

    void send(String content) {
        // If the logged-in phone matches model.commentaryAccount the post goes to the commentary
        // endpoint, otherwise to the message board.
        if(model.commentaryAccount!=null&&!model.commentaryAccount.isEmpty()&&model.commentaryAccount.equals(UserData.getInstance(context).getString("phone")))
            sendUrl = "http://203.0.113.1:8082/liveMvc2/live/createCommentary";
        else
            sendUrl = "http://203.0.113.1:8082/liveMvc2/live/createMessageboard";
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // Audio items are keyed by audioNo and all others by liveNo, both sent under the same
        // "liveNo" parameter.
        if ("audio".equals(model.knowledgeType)) {
            params.put("liveNo", model.audioNo);
        } else {
            params.put("liveNo", model.liveNo);
        }
        params.put("fullname", UserData.getInstance(context).getString("fullname"));
        params.put("content", content);
        params.put("headImage", UserData.getInstance(context).getString("headImage"));
        params.put("phone", UserData.getInstance(context).getString("phone"));
        params.put("imgUrl", image_url);
        // onStart disables the send button and onFinish re-enables it after either success or
        // failure, so only one post is in flight from this button.
        client.post(sendUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                T.showShort(context, "发表成功");
                EventBus.getDefault().post(new LiveChatEvent());
                // A live commentary post jumps to the last tab, which is the commentary tab (index
                // 3); every other post jumps to index 1.
                if(sendUrl.contains("createCommentary")&&"live".equals(model.knowledgeType))
                    view_pager.setCurrentItem(view_pager.getAdapter().getCount()-1);
                else
                    view_pager.setCurrentItem(1);
                et_content.setText("");
                image_url = null;
                iv_pic.setImageResource(R.mipmap.chat_item_img_default);
            }

            @Override
            public void onStart() {
                super.onStart();
                iv_send.setEnabled(false);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

            }

            @Override
            public void onFinish() {
                iv_send.setEnabled(true);
            }
        });
    }

    private void toChoosePic() {
        // The picker is limited to a single picture, matching onActivityResult, which only uses
        // the first path.
        startActivityForResult(new Intent(this, PictureSelectActivity.class).putExtra("MAX_SELECTED_COUNT", 1),
                REQUEST_CHOOSE_PICTURE);
    }

    private void uploadPic(final String path) {
        try {
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            // RequestParams.put with a File throws FileNotFoundException for a missing path, which
            // is caught below so no upload starts.
            params.put("file", new File(path));
            client.post("http://203.0.113.2:8082/filestoreageMvc/filestoreage/addPublicFile", params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    try {
                        String response = new String(bytes);
                        JSONObject json = new JSONObject(response);
                        // The reply is JSON: a non-null "data" holds the stored file's URL,
                        // otherwise "error" holds a message that is shown to the user.
                        if (!json.isNull("data")) {
                            image_url = json.getString("data");
                            // The preview shows the local file, while the uploaded URL is what
                            // send posts.
                            iv_pic.setImageURI(Uri.parse(path));
                        } else {
                            Toast.makeText(mContext, json.getString("error"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    T.show(mContext, "图片上传失败");
                }

                @Override
                public void onStart() {
                    pb_pic.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFinish() {
                    pb_pic.setVisibility(View.GONE);
                }
            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, and of the returned paths only the first is
        // uploaded.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CHOOSE_PICTURE:
                    if (data != null) {
                        List<String> imagePaths = data.getStringArrayListExtra("imagePaths");
                        data.getStringArrayListExtra("thumbnailPaths");
                        if (imagePaths != null && imagePaths.size() > 0) {
                            uploadPic(imagePaths.get(0));
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Index into model.list of the audio item to start; see getBundleExtras for its default.
     */
    int position;
}
