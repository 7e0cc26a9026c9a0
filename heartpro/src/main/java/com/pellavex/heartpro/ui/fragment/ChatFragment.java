/*
 * Runs one chat conversation on screen: a message list, an input bar with text, emoji, voice,
 * album and short-video panels, and a floating task badge. Each send goes through a ChatPresenter,
 * and each update comes back through EventBus onEventMainThread handlers that first check the
 * event's conversation against conversationId. onCreateView must run first: it binds the views,
 * builds both lists, wires the listeners, reads the arguments, creates the presenter and loads the
 * first page of local messages. After that, onResume and onPause pair up to refresh the task badge
 * and to register and unregister the headset and proximity listeners that choose speaker or
 * earpiece. The handlers look up positions in messages and pass them to the adapter, so the list
 * and the adapter must stay in the same order.
 */
package com.pellavex.heartpro.ui.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.ixronix.library.widget.FloatingView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.support.util.MyRecyclerView.util.IAdapter;
import com.support.util.RxPermissions.RxPermissions;
import com.support.util.common.BitmapDecoder;
import com.support.util.common.GsonUtil;
import com.support.util.common.LogUtil;
import com.support.util.common.StringUtils;
import com.support.util.common.T;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.app.HeartProConfig;
import com.pellavex.heartpro.app.SoftKeyboardStateHelper;
import com.pellavex.heartpro.bean.AlbumSelectEntity;
import com.pellavex.heartpro.bean.HttpEntity.TaskEntity;
import com.pellavex.heartpro.bean.MyLatLonPoint;
import com.pellavex.heartpro.core.db.MessageDBManager;
import com.pellavex.heartpro.core.event.ActivityResultEvent;
import com.pellavex.heartpro.core.event.AddpointmentEvent;
import com.pellavex.heartpro.core.event.ConflictLoginEvent;
import com.pellavex.heartpro.core.event.LoadMsgEvent;
import com.pellavex.heartpro.core.event.MairuiConnectEvent;
import com.pellavex.heartpro.core.event.MsgRefreshEvent;
import com.pellavex.heartpro.core.event.NewTaskConversationEvent;
import com.pellavex.heartpro.core.event.NotifyDataChangedEvent;
import com.pellavex.heartpro.core.event.PaySuccessEvent;
import com.pellavex.heartpro.core.event.PublishBackEvent;
import com.pellavex.heartpro.core.event.ReceiveMsgEvent;
import com.pellavex.heartpro.core.event.SendVideoTelephoneMsgEvent;
import com.pellavex.heartpro.core.event.SentMsgEvent;
import com.pellavex.heartpro.core.event.SentOrderMsgEvent;
import com.pellavex.heartpro.core.event.SentServiceMsgEvent;
import com.pellavex.heartpro.core.event.SentTextMsgEvent;
import com.pellavex.heartpro.core.event.ShareImageEvent;
import com.pellavex.heartpro.core.event.TabHiddenEvent;
import com.pellavex.heartpro.core.event.TaskEvent;
import com.pellavex.heartpro.core.event.UpDataFileIdEvent;
import com.pellavex.heartpro.core.event.UpDataMessageIdEvent;
import com.pellavex.heartpro.core.event.VoiceClickEvent;
import com.pellavex.heartpro.core.event.WritingMsgEvent;
import com.pellavex.heartpro.core.util.AppUtil;
import com.pellavex.heartpro.core.util.Env;
import com.pellavex.heartpro.core.util.SafeHandler;
import com.pellavex.heartpro.core.util.SoftInputUtils;
import com.pellavex.heartpro.core.util.VoiceMsgPlayer;
import com.pellavex.heartpro.core.widgets.RecordButton;
import com.pellavex.heartpro.core.widgets.RecordView;
import com.pellavex.heartpro.core.widgets.VideoRecordUtil;
import com.pellavex.heartpro.core.widgets.VideoRecorder;
import com.pellavex.heartpro.core.widgets.expression.ExpressionViewNew;
import com.pellavex.heartpro.imsdk.Constant.IMConfig;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.pellavex.heartpro.imsdk.Message.ItemTextMessage;
import com.pellavex.heartpro.imsdk.Message.ItemVideoTelephoneMessage;
import com.pellavex.heartpro.imsdk.Message.ItemVoiceMessage;
import com.pellavex.heartpro.presenter.ChatPresenter;
import com.pellavex.heartpro.presenter.impl.ChatPresenterImpl;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.activity.ConflictLoginActivity;
import com.pellavex.heartpro.ui.activity.DiscoveryActivity;
import com.pellavex.heartpro.ui.activity.EventRecordActivity;
import com.pellavex.heartpro.ui.activity.FindActivity;
import com.pellavex.heartpro.ui.activity.ListenHealthActivity;
import com.pellavex.heartpro.ui.activity.TaskActivity;
import com.pellavex.heartpro.ui.activity.agora.ChannelActivity;
import com.pellavex.heartpro.ui.activity.agora.VideoHistoryActivity;
import com.pellavex.heartpro.ui.activity.photonew.ImageItem;
import com.pellavex.heartpro.ui.activity.photonew.PictureSelectActivity;
import com.pellavex.heartpro.ui.adapter.AlbumRecyclerAdapter;
import com.pellavex.heartpro.ui.adapter.ChatMoreGridAdapter;
import com.pellavex.heartpro.ui.adapter.MessageRecyclerAdapter;
import com.pellavex.heartpro.ui.base.BaseFragment;
import com.pellavex.heartpro.view.ChatView;
import com.jalnovel.pellavex.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Description: 消息界面
 */

    public class ChatFragment extends BaseFragment implements ChatView {
        /**
         * REQUSET_SHARE_LOCATION is matched in the ActivityResultEvent handler, where the returned
         * point and image path are sent as a location message.
         */
        private static final int REQUEST_ATLIST_ACTIVITY = 1;
        private static final int REQUEST_BIG_PICTURE = 5;
        private static final int REQUSET_CONTACT_DETAIL = 6;
        private static final int REQUSET_SHARE_LOCATION = 7;
        /**
         * The conversation's messages, oldest first. LoadMsgEvent puts older pages in front,
         * received and sent messages go on the end through the adapter's addData, and most
         * handlers search it from the end by id or echo, because recent rows sit there.
         */
        private List<BaseMessage> messages = new ArrayList<>();
        /**
         * Filled from the "identity" argument in initData, the same key that fills identity.
         */
        private String chatCNName;
        /**
         * Stays 0 here; it only travels as an argument into the send helpers.
         */
        private int chatType = 0;
        /**
         * The key that every conversation-scoped event handler compares against. It is set in
         * initData, so handlers that call conversationId.equals rely on onCreateView having run
         * first.
         */
        private String conversationId;
        private RecyclerView recyclerView;
        private SwipeRefreshLayout refreshLayout;
        private TextView tvTips;
        private TextView partyName;
        private ImageView recordSwitchBtn;
        private Unbinder unBinder;
        boolean isTop;
        private int lastVisibleItemPosition;
        @BindView(R.id.btn_camera)
        ImageView btn_camera;
        @BindView(R.id.btn_mic)
        ImageView btn_mic;
        @BindView(R.id.btn_pic)
        ImageView btn_pic;
        @BindView(R.id.btn_face)
        ImageView btn_face;
        @BindView(R.id.btn_input)
        ImageView btn_input;
        @BindView(R.id.ll_btn)
        View ll_btn;
        @BindView(R.id.btn_more)
        ImageView btn_more;
        @BindView(R.id.float_view)
        FloatingView float_view;
        @BindView(R.id.recyclerView_album)
        RecyclerView recyclerView_album;
        @BindView(R.id.relative_pic_list)
        RelativeLayout relative_pic_list;
        @BindView(R.id.tv_select_album)
        TextView tv_select_album;
        @BindView(R.id.tv_send)
        TextView tv_send;
        @BindView(R.id.operation_linear)
        LinearLayout operation_linear;
        @BindView(R.id.linear_content)
        LinearLayout linear_content;
        @BindView(R.id.relative_content)
        RelativeLayout relative_content;
        @BindView(R.id.frameLayout_chat)
        View frameLayout_chat;
        float y;
        private RecordView recordBtn;
        private ExpressionViewNew expressionView;
        private View editLayout;
        private EditText editText;
        /**
         * Plays voice messages. Its listener clears the global playing id and redraws the finished
         * row; the same object is stopped in onPause.
         */
        private VoiceMsgPlayer voiceMsgPlayer;
        /**
         * Set by the proximity sensor. Together with isHeadsetOn it decides the speakerphone: on
         * only when no wired headset is plugged in and the phone is not at the ear.
         */
        private boolean isNearEar = false;
        /**
         * Read from AudioManager when onResume registers, then kept current by the
         * ACTION_HEADSET_PLUG receiver through its "state" extra (1 means plugged).
         */
        private boolean isHeadsetOn = false;
        private ChatPresenter mChatPresenter;
        /**
         * Created anew in each onResume and unregistered in onPause, so the pair must stay
         * balanced across the lifecycle.
         */
        private BroadcastReceiver mHeadSetReceiver;
        /**
         * Proximity listener paired with mHeadSetReceiver; both are registered together and
         * released together.
         */
        private SensorEventListener mSensorEventListener;
        private String identity;
        private RxPermissions rxPermissions;
        /**
         * Album picks waiting to be sent, at most MAX_SELECTED_COUNT. It is static, so every
         * instance of the fragment shares it. It is set to null each time the album panel opens
         * and is created again lazily by the add, remove and select callbacks.
         */
        private static List<ImageItem> selectedImageItems;
        private LinearLayoutManager linearLayoutManagerHor;
        /**
         * Album strip data. Index 0 is always a blank ImageItem that the adapter shows as the
         * take-photo cell, and real images follow it.
         */
        List<ImageItem> mDatas;
        private LinearLayoutManager linearLayoutManager;
        /**
         * The activity (or its parent) launches these requests, not the fragment, so results come
         * back here through ActivityResultEvent and not through onActivityResult.
         */
        private static final int REQUEST_TAKE_PHOTO = 0x0003; //拍照
        private static final int REQUEST_TAKE_AUDIO = 0x0008;
        private static final int REQUEST_CHOOSE_PICTURE = 0x0004;//相册
        /**
         * Output file of the current camera capture. It is written before the camera intent starts
         * and read by onTakePhotoBack. Being static, it outlives a recreated fragment instance in
         * the same process.
         */
        private static String photoPath;
        private VideoRecorder videoRecorder;
        /**
         * Given to AlbumRecyclerAdapter for its take-photo cell, the placeholder at index 0 of
         * mDatas.
         */
        AlbumRecyclerAdapter.OnTakePhoteClickListener onTakePhoteClickListener = new AlbumRecyclerAdapter.OnTakePhoteClickListener() {
            @Override
            public void onClick() {
                toTakePhote();
            }
        };
        /**
         * One listener for the whole input bar. Opening a panel closes the others, resets their
         * icons to the unpressed state and posts TabHiddenEvent(false); closing one posts
         * TabHiddenEvent(true). The keyboard listener in initViewsAndEvents uses the same
         * convention.
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_face: {//表情
                        // The emoji panel toggles. Opening it hides the keyboard, the recorder and
                        // the album strip, so only one bottom panel is shown at a time.
                        if (expressionView.getVisibility() == View.GONE) {
                            SoftInputUtils.closedSoftInput(getActivity());
                            expressionView.setVisibility(View.VISIBLE);
                            recordBtn.setVisibility(View.GONE);
                            relative_pic_list.setVisibility(View.GONE);
                            btn_face.setImageResource(R.mipmap.icon_face_pressed);
                            btn_pic.setImageResource(R.mipmap.icon_pic);
                            btn_mic.setImageResource(R.mipmap.icon_mic);
                            btn_more.setImageResource(R.mipmap.icon_more);
                            EventBus.getDefault().post(new TabHiddenEvent(false));
                        } else {
                            expressionView.setVisibility(View.GONE);
                            btn_face.setImageResource(R.mipmap.icon_face);
                            EventBus.getDefault().post(new TabHiddenEvent(true));
                        }
                        // If voice mode had hidden the text field, choosing emoji brings it back,
                        // because emoji are inserted into that field.
                        if (editText.getVisibility() == View.GONE) {
                            editText.setVisibility(View.VISIBLE);
                            recordBtn.setVisibility(View.GONE);
                        }
                        break;
                    }
                    case R.id.btn_mic: {//语音
                        // The recorder panel is shown at once, while the audio permission result
                        // arrives asynchronously. The recorder receives setPermission only on a
                        // grant; a denial shows a toast and leaves the panel visible. The grant
                        // result is also recorded as the string "true" or "false".
                        if (recordBtn.getVisibility() == View.GONE) {
                            Observable.just("1")
                                    .compose(RxPermissions.getInstance(App.context).ensure(Manifest.permission.RECORD_AUDIO))
                                    .subscribe(new Action1<Boolean>() {
                                        @Override
                                        public void call(Boolean aBoolean) {
                                            if (aBoolean) {
                                                recordBtn.setPermission(aBoolean);
                                            } else {
                                                T.showShort(context, "录音权限被禁止，无法使用此功能");
                                            }
                                            App.getInstance().addEmbedPoint("RecordAudioPermission", aBoolean + "");
                                        }
                                    });
                            recordBtn.setVisibility(View.VISIBLE);
                            expressionView.setVisibility(View.GONE);
                            SoftInputUtils.closedSoftInput(getActivity());
                            relative_pic_list.setVisibility(View.GONE);
                            btn_mic.setImageResource(R.drawable.ic_keyboard);
                            editText.setVisibility(View.GONE);
                            btn_pic.setImageResource(R.mipmap.icon_pic);
                            btn_face.setImageResource(R.mipmap.icon_face);
                            btn_more.setImageResource(R.mipmap.icon_more);
                            EventBus.getDefault().post(new TabHiddenEvent(true));
                        } else {
                            recordBtn.setVisibility(View.GONE);
                            btn_mic.setImageResource(R.mipmap.icon_mic);
                            editText.setVisibility(View.VISIBLE);
                            editText.requestFocus();
                            SoftInputUtils.openSoftInput(getActivity());
                        }
                        break;
                    }
                    case R.id.btn_camera: {//小视频
                        toTakeSmallAudio();
                        break;
                    }
                    case R.id.btn_pic: {//图片
                        // Opening the album strip first clears any earlier selection and reloads
                        // the images asynchronously in getImageItemList, so the strip can show
                        // stale items until the reload arrives.
                        if (relative_pic_list.getVisibility() == View.GONE) {
                            getImageItemList();
                            relative_pic_list.setVisibility(View.VISIBLE);
                            SoftInputUtils.closedSoftInput(getActivity());
                            expressionView.setVisibility(View.GONE);
                            btn_pic.setImageResource(R.mipmap.icon_pic_pressed);
                            btn_face.setImageResource(R.mipmap.icon_face);
                            btn_more.setImageResource(R.mipmap.icon_more);
                            EventBus.getDefault().post(new TabHiddenEvent(false));
                        } else {
                            relative_pic_list.setVisibility(View.GONE);
                            btn_pic.setImageResource(R.mipmap.icon_pic);
                            EventBus.getDefault().post(new TabHiddenEvent(true));
                        }
                        break;
                    }
                    // Sends only non-empty text. Whitespace-only text still counts as non-empty.
                    case R.id.btn_send: {//发送
                        String msg = editText.getText().toString();
                        if (msg != null && msg.length() > 0) {
                            sendMsgText(msg);
                        }
                        break;
                    }
                    case R.id.list_recyclerView:
                        T.show(me, "ss");
                        break;
                    case R.id.tv_select_album:
                        // Opens the full picker. Its result arrives as REQUEST_CHOOSE_PICTURE in
                        // the ActivityResultEvent handler.
                        toChoosePic();
                        break;
                    case R.id.tv_send:
                        // Sends every image ticked in the album strip, then clears the selection.
                        tvSendMulImage();
                        break;
                    default:
                        break;
                }
            }
        };
        private boolean isMoreOpen = false;
        private boolean isAnimationRuning = false;
        TranslateAnimation moreOpenAnimation;
        TranslateAnimation moreCloseAnimation;
        /**
         * Maps the more-grid cells to screens or presenter actions. onClick5 asks the presenter
         * for the life flow of this conversation, and onClick6 opens the video call history.
         */
        private ChatMoreGridAdapter.ItemClickListener itemClickListener = new ChatMoreGridAdapter.ItemClickListener() {
            @Override
            public void onClick1() {
                App.getInstance().readyGoHealthTrip(mContext);
            }

            @Override
            public void onClick2() {
                readyGo(ListenHealthActivity.class);
            }

            @Override
            public void onClick3() {
                readyGo(EventRecordActivity.class);
            }

            @Override
            public void onClick4() {
                readyGo(DiscoveryActivity.class);
            }

            @Override
            public void onClick5() {
                toLife();
            }

            @Override
            public void onClick6() {
                toVideoTelephone();
            }

            @Override
            public void onClick7() {
                readyGo(FindActivity.class);
            }

            @Override
            public void onClick8() {

            }
        };

        /**
         * The task argument decides later whether initData sets a random hint. The conversation id
         * stored here is what every event handler filters on.
         */
        public static ChatFragment newInstance(String conversationId, TaskEntity.DataEntity task) {
            ChatFragment fragment = new ChatFragment();
            Bundle bundle = new Bundle();
            bundle.putString("conversationId", conversationId);
            bundle.putSerializable("task", task);
            fragment.setArguments(bundle);
            android.util.Log.e("conversationId", " " + conversationId);
            return fragment;
        }

        @Override
        public void onResume() {
            // queryTask runs on each resume, so the task badge is refreshed whenever the screen
            // returns.
            super.onResume();
            queryTask();
            // Paired with unregisterSoundListener in onPause; a fresh receiver and sensor listener
            // are built every time.
            registerSoundListener();
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // The order matters. ButterKnife must bind before findViewByIds and registerListener,
            // which use the bound views. initData needs editText, already found, to set the hint.
            // loadMessageData needs the presenter, so it runs last. The listeners only read
            // mChatPresenter when they fire, so creating it after registerListener is enough.
            View v = super.onCreateView(inflater, container, savedInstanceState);
            unBinder = ButterKnife.bind(this, v);
            findViewByIds(v);
            initRecycler(v);
            registerListener(v);
            initData();
            rxPermissions = RxPermissions.getInstance(getActivity());
            mChatPresenter = new ChatPresenterImpl(getActivity(), this);
            //加载消息
            loadMessageData();
            return v;
        }

        /**
         * The typing-indicator message now in the list, or null when none is shown. It is removed
         * three seconds after it appears, or earlier when a real message arrives from the other
         * side.
         */
        private BaseMessage isWriting = null;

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

        @Override
        public void onPause() {
            // Playback is stopped before the sound listeners are released, and the audio mode is
            // then reset to normal with the speaker off.
            if (voiceMsgPlayer != null) {
                voiceMsgPlayer.stopPlaying(getActivity());
            }
            unregisterSoundListener();
            super.onPause();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            android.util.Log.e("", "onDestroy");
            // Unbinding and clearing the handler stop delayed work from touching views after
            // destroy: the 200 ms voice send and the 3 s typing-indicator removal.
            if (unBinder != null) {
                unBinder.unbind();
            }
            if (null != handler) {
                handler.removeCallbacksAndMessages(null);
            }
        }

        @Override
        protected void initViewsAndEvents() {
            // Tracks the soft keyboard over linear_content: opening it posts
            // TabHiddenEvent(false).
            SoftKeyboardStateHelper softKeyboardStateHelper =new SoftKeyboardStateHelper(linear_content);
            softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
                @Override
                public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                    EventBus.getDefault().post(new TabHiddenEvent(false));
                }
                @Override
                public void onSoftKeyboardClosed() {
                    // When the keyboard closes, the tab bar is restored only if neither the album
                    // strip nor the emoji panel is open. Opening either panel closes the keyboard,
                    // and without this check the tab would reappear under the panel.
                    if(relative_pic_list.getVisibility()!=View.VISIBLE&&expressionView.getVisibility()!=View.VISIBLE){
                        EventBus.getDefault().post(new TabHiddenEvent(true));
                    }
                }
            });
        }

        public void onEventMainThread(TaskEvent event) {
            queryTask();
        }
        /**
         * Picks the badge image for a task count. 1 to 9 get their own drawable, anything above 9
         * gets the 9plus drawable, and 0 or negatives keep the plain bg_task. Example: 12 matches
         * no case, then num > 9 selects bg_task_9plus. 0 returns bg_task.
         */
        int getTaskImage(int num){
            int resource = R.drawable.bg_task;
            switch (num){
                case 1:
                    resource=R.drawable.bg_task_1;
                    break;
                case 2:
                    resource=R.drawable.bg_task_2;
                    break;
                case 3:
                    resource=R.drawable.bg_task_3;
                    break;
                case 4:
                    resource=R.drawable.bg_task_4;
                    break;
                case 5:
                    resource=R.drawable.bg_task_5;
                    break;
                case 6:
                    resource=R.drawable.bg_task_6;
                    break;
                case 7:
                    resource=R.drawable.bg_task_7;
                    break;
                case 8:
                    resource=R.drawable.bg_task_8;
                    break;
                case 9:
                    resource=R.drawable.bg_task_9;
                    break;
            }
            if(num>9){
                resource=R.drawable.bg_task_9plus;
            }
            return resource;
        }

        public void onEventMainThread(NewTaskConversationEvent event) {
            // Acts only when this fragment shows the user's own conversation, the id kept in
            // UserData; other chats never change the badge. event.show chooses between the "new"
            // and "none" images.
            if (conversationId.equals(UserData.getInstance(mContext).getConversationId())) {
                if (float_view != null) {
                    float_view.setImageResource(event.show ? R.drawable.bg_task_new : R.drawable.bg_task_none);
                }
            }
        }

        /**
         * Asks the server how many tasks in status "create" belong to the user's phone. If the
         * count is positive the floating badge is shown and opens TaskActivity on click; a count
         * of 0 hides it. Example: a body of {"data":3} makes the badge visible. Failures are
         * ignored, so the badge keeps its previous state.
         */
        private void queryTask() {
            if (conversationId.equals(UserData.getInstance(context).getConversationId())) {
                AsyncHttpClient client = new AsyncHttpClient();
                RequestParams params = new RequestParams();
                params.put("acceptAccount", UserData.getInstance(mContext).getString("phone"));
                params.put("status", "create");
                client.post(context, "http://203.0.113.10:8081/taskMvc/task/queryTaskCount",
                        params, new AsyncHttpResponseHandler() {

                            @Override
                            public void onStart() {
                                super.onStart();
                            }

                            @Override
                            public void onSuccess(int statusCode, Header[] headers,
                                                  byte[] response) {
                                // Decoded with the platform default charset, and the body is
                                // assumed non-null.
                                String result = new String(response);
                                if (result != null && !result.equals("")) {
                                    try {
                                        JSONObject json = new JSONObject(result);
                                        // isNull is true both for a missing "data" key and for a
                                        // JSON null, and in either case the badge is left as it
                                        // was.
                                        if (!json.isNull("data")) {
                                            int num = json.getInt("data");
                                            // The reply arrives asynchronously, possibly after
                                            // onDestroy has unbound the views, so the badge can be
                                            // null here.
                                            if (float_view != null) {
                                                if (num > 0) {
                                                    float_view.setVisibility(View.VISIBLE);
                                                    float_view.setImageResource(R.drawable.bg_task_none);
                                                    float_view.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            Intent intent = new Intent(context, TaskActivity.class);
                                                            startActivity(intent);
                                                        }
                                                    });
                                                } else {
                                                    float_view.setVisibility(View.GONE);
                                                }
                                            }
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
        }

        @Override
        protected int getContentViewLayoutID() {
            return R.layout.fragement_chat;
        }

        @Override
        protected boolean isBindEventBusHere() {
            return true;
        }

        private void findViewByIds(View v) {
            tvTips = (TextView) v.findViewById(R.id.tvTips);
            refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe);
            refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
            editLayout = v.findViewById(R.id.edicting_layout);
            editText = (EditText) v.findViewById(R.id.msgText);
            recordBtn = (RecordView) v.findViewById(R.id.recordBtn);
            expressionView = (ExpressionViewNew) v.findViewById(R.id.expView);
            // Both callbacks do the same thing. They reset the global playing id to "0" so no row
            // draws as playing, then redraw the row whose id equals the finished msgId. If that id
            // is no longer in the list, nothing is redrawn.
            voiceMsgPlayer = new VoiceMsgPlayer(new VoiceMsgPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(String msgId) {
                    HeartProConfig.VAR_CURRENT_PLAYING_ID = "0";
                    int position = -1;
                    for (int i = messages.size() - 1; i >= 0; i--) {
                        BaseMessage baseMsg = messages.get(i);
                        if (baseMsg != null) {
                            if (baseMsg.getId() != null && baseMsg.getId().equals(msgId)) {
                                position = i;
                                break;
                            }
                        }
                    }
                    if (position != -1) {
                        ((MessageRecyclerAdapter) recyclerView.getAdapter()).updateView(position, null);
                    }
                }

                @Override
                public void onError(String msgId) {
                    HeartProConfig.VAR_CURRENT_PLAYING_ID = "0";
                    int position = -1;
                    for (int i = messages.size() - 1; i >= 0; i--) {
                        BaseMessage baseMsg = messages.get(i);
                        if (baseMsg != null) {
                            if (baseMsg.getId() != null && baseMsg.getId().equals(msgId)) {
                                position = i;
                                break;
                            }
                        }
                    }
                    if (position != -1) {
                        ((MessageRecyclerAdapter) recyclerView.getAdapter()).updateView(position, null);
                    }
                }
            });

        }

        private void initRecycler(View v) {
            // The image bubble limits are process-wide and computed once, at the first chat view.
            // Example: ScreenWidth 1080 gives max width 360, max height 360*25/24 = 375, and
            // minimums 180 and 187 after integer division.
            if (IMConfig.MAX_IMAGE_WIDTH == 0) {
                IMConfig.MAX_IMAGE_WIDTH = (int) (Env.ScreenWidth / 3.0f);
                IMConfig.MAX_IMAGE_HEIGHT = (int) ((1.0f * IMConfig.MAX_IMAGE_WIDTH * 25) / 24);
                IMConfig.MIN_IMAGE_WIDTH = IMConfig.MAX_IMAGE_WIDTH / 2;
                IMConfig.MIN_IMAGE_HEIGHT = IMConfig.MAX_IMAGE_HEIGHT / 2;
            }
            recyclerView = (RecyclerView) v.findViewById(R.id.list_recyclerView);
            // With stackFromEnd the list fills from the bottom, so a short conversation sits next
            // to the input bar as chat lists usually do.
            linearLayoutManager = new LinearLayoutManager(App.context, LinearLayoutManager.VERTICAL, false);
            linearLayoutManager.setRecycleChildrenOnDetach(true);
            linearLayoutManager.setStackFromEnd(true);
            recyclerView.setLayoutManager(linearLayoutManager);
            // The adapter is built with no data and then given the messages list, the list that
            // the index-based handlers in this class search.
            recyclerView.setAdapter(new MessageRecyclerAdapter(null, getActivity(), recyclerView));
            ((IAdapter) recyclerView.getAdapter()).setData(messages);
            // Long-pressing a row opens a context menu. Its item ids 0, 1 and 2 are handled in
            // onContextItemSelected.
            registerForContextMenu(recyclerView);
            linearLayoutManagerHor = new LinearLayoutManager(App.context);
            linearLayoutManagerHor.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView_album.setLayoutManager(linearLayoutManagerHor);
            recyclerView_album.setAdapter(new AlbumRecyclerAdapter(getActivity(), null, onTakePhoteClickListener));
            ((AlbumRecyclerAdapter) recyclerView_album.getAdapter()).setSelectIconClickListener(new AlbumRecyclerAdapter.OnSelectIconClickListener() {
                @Override
                public AlbumSelectEntity onSelectIconClicked(ImageItem imageItem) {
                    LogUtil.v("msg", "" + imageItem.imagePath);
                    boolean success = false;
                    if (imageItem.isSelected) {
                        success = addSelectedImageItem(imageItem);
                    } else {
                        success = removeSelectedImageItem(imageItem);
                    }
                    if (success) {
                        setButtonState();
                    }
                    if (selectedImageItems == null) {
                        selectedImageItems = new ArrayList<ImageItem>();
                    }
                    int index = selectedImageItems.size();
                    return new AlbumSelectEntity(success, index);
                }
            });
        }

        /**
         * Adds an image unless MAX_SELECTED_COUNT is already reached. It returns false and shows a
         * toast when the cap blocks it. Duplicates are not checked.
         */
        boolean addSelectedImageItem(ImageItem imageItem) {
            boolean flag = false;
            if (selectedImageItems == null) {
                selectedImageItems = new ArrayList<ImageItem>();
            }
            if (selectedImageItems.size() >= MAX_SELECTED_COUNT) {
                Toast.makeText(context, "最多只能选择" + MAX_SELECTED_COUNT + "张", Toast.LENGTH_SHORT).show();
            } else {
                selectedImageItems.add(imageItem);
                flag = true;
            }
            return flag;
        }

        /**
         * Always reports success. Removing an image that is not in the list does nothing, because
         * List.remove leaves the list unchanged.
         */
        boolean removeSelectedImageItem(ImageItem imageItem) {
            if (selectedImageItems == null) {
                selectedImageItems = new ArrayList<ImageItem>();
            }
            selectedImageItems.remove(imageItem);
            return true;
        }

        /**
         * Shows the count against the cap on the send label and enables the button only while
         * something is selected. Example: 3 picks show "(3/9)" after the send text; none shows the
         * plain text, disabled.
         */
        private void setButtonState() {
            if (selectedImageItems != null && !selectedImageItems.isEmpty()) {
                String numString = "(" + selectedImageItems.size() + "/" + MAX_SELECTED_COUNT + ")";
                tv_send.setText("发送" + numString);
                tv_send.setEnabled(true);
            } else {
                tv_send.setText("发送");
                tv_send.setEnabled(false);
            }
        }

        @Override
        public boolean onContextItemSelected(MenuItem item) {
            // The adapter remembers which row was long-pressed. If reading it throws, the menu
            // item goes to the default handling and no message is touched.
            int position = 0;
            try {
                position = ((MessageRecyclerAdapter) recyclerView.getAdapter()).getPosition();
            } catch (Exception e) {
                return super.onContextItemSelected(item);
            }
            final BaseMessage baseMessage = messages.get(position);
            switch (item.getItemId()) {
                // Copy assumes a text message: the stored content is parsed as ItemTextMessage and
                // only its content field goes to the clipboard.
                case 0://复制
                    ItemTextMessage itemTextMessage = GsonUtil.GsonToBean(baseMessage.getMessageContent(), ItemTextMessage.class);
                    ClipboardManager copy = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    copy.setText(itemTextMessage.getContent());
                    T.showShort(context, "已复制");
                    break;
                case 1://收藏
                    // Collects the database copy of the message, looked up by id, not the list
                    // entry.
                    addCollection(MessageDBManager.getMessage(baseMessage.getId()));
                    break;
                case 2://删除
                    // The message is removed from both the list and the database before the full
                    // redraw, so it does not return on the next reload.
                    messages.remove(baseMessage);
                    MessageDBManager.deleteMessage(baseMessage.getId());
                    recyclerView.getAdapter().notifyDataSetChanged();
                    break;
            }
            return super.onContextItemSelected(item);
        }

        /**
         * Sent messages carry "send_" codes. This maps them to the plain codes of received
         * messages, so a collected item has the same type whichever side sent it. Codes that match
         * no case, received ones included, are posted unchanged. The whole message is serialised
         * with fastjson as "information", and the outcome is shown as a Snackbar on the chat
         * frame.
         */
        void addCollection(BaseMessage message) {
            String msgCode = message.getMessageCode();
            if (msgCode != null) {
                switch (msgCode) {
                    case "send_text":
                        message.setMessageCode("text");
                        break;
                    case "send_video":
                        message.setMessageCode("video");
                        break;
                    case "send_image":
                        message.setMessageCode("image");
                        break;
                    case "send_location":
                        message.setMessageCode("location");
                        break;
                    case "send_voice":
                        message.setMessageCode("voice");
                        break;
                    case "send_video_telephone":
                        message.setMessageCode("videotelephone");
                        break;
                    case "send_video_telephone_backstatus":
                        message.setMessageCode("videoteleback");
                        break;
                }
            }

            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("phone", UserData.getInstance(mContext).getString("phone"));
            params.put("type", message.getMessageCode());
            params.put("information", JSON.toJSONString(message));
            client.post("http://203.0.113.10:8081/appMvc/addCollection", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    Snackbar.make(frameLayout_chat, "收藏成功", Snackbar.LENGTH_LONG).show();
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    Snackbar.make(frameLayout_chat, "收藏失败", Snackbar.LENGTH_LONG).show();
                }
            });
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
        private void registerListener(View v) {
            editText.setOnClickListener(clickListener);
            expressionView.setOnExpresstionClickListener(new ExpressionViewNew.OnExpresstionClickListener() {
                @Override
                public void onCommonClick(int expRes, String expName) {
                    //插入到edittext
                    ImageSpan imageSpan = new ImageSpan(getActivity(), expRes);
                    SpannableString spannableString = new SpannableString(expName);
                    spannableString.setSpan(imageSpan, 0, expName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Editable et = editText.getText();//先获取Editext当前的字符
                    int curStart = editText.getSelectionStart();
                    int curEnd = editText.getSelectionEnd();
                    if (curStart != curEnd) {
                        et.delete(curStart, curEnd);
                    }
                    et.insert(curStart, spannableString);//按光标所在位置插入表情
                    editText.invalidate();
                }

                @Override
                public void onDeleteClick() {
                    // Deleting from the emoji panel fakes a DEL key press, so a whole span is
                    // removed as the EditText itself handles that key.
                    ChatFragment.this.onDeleteClick(true);
                }

                @Override
                public void onGifClick(String gifFile, String gifName) {
                    JSONObject content = new JSONObject();
                    try {
                        content.put("type", "0");
                        content.put("msg", gifName);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Throttles the typing notice to the first character and then to every length
                    // divisible by 3. Example: typing "hello" sends it at lengths 1 and 3 only.
                    // Length 0 also passes because 0 % 3 == 0, so clearing the field after a send
                    // sends one notice too.
                    int length = s.length();
                    if (length == 1 || length % 3 == 0) {
                        LogUtil.e("sjm", "提醒对方 我正在输入");
                        mChatPresenter.sendMsgWriting(conversationId, identity);
                    }
                }
            });
            editText.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Enter sends the current text if there is any. Returning false leaves the key
                    // event to the EditText's own handling.
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        String msg = editText.getText().toString();
                        if (msg.length() > 0) {
                            sendMsgText(msg);
                        }
                    }
                    return false;
                }
            });

            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Pulling down loads an older page, using the current list size as the offset.
                    loadMessageData();
                }
            });
            if (recordBtn.getRecordButton() != null) {
                recordBtn.getRecordButton().setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() {
                    @Override
                    public void onStartRecord() {
                        // Starting a recording stops any voice message that is playing and redraws
                        // its row as not playing, so playback and recording never overlap.
                        if (voiceMsgPlayer != null && voiceMsgPlayer.getCurPlaying() != null) {
                            String msgId = voiceMsgPlayer.getCurPlaying().getId();
                            voiceMsgPlayer.stopPlaying(getActivity());
                            int position = -1;
                            for (int i = messages.size() - 1; i >= 0; i--) {
                                BaseMessage baseMsg = messages.get(i);
                                if (baseMsg != null) {
                                    if (baseMsg.getId() != null && baseMsg.getId().equals(msgId)) {
                                        position = i;
                                        break;
                                    }
                                }
                            }
                            if (position != -1) {
                                HeartProConfig.VAR_CURRENT_PLAYING_ID = "0";
                                ((MessageRecyclerAdapter) recyclerView.getAdapter()).updateView(position, null);
                            }
                        }
                    }

                    @Override
                    public void onFinishedRecord(final String audioPath, final int time) {
                        // The send is posted 200 ms later on the fragment handler, and onDestroy
                        // clears any pending send.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sendMsgVoice(conversationId, chatCNName, chatType, audioPath, "" + time);
                            }
                        }, 200);
                    }
                });
            }

            btn_input.setOnClickListener(clickListener);
            btn_camera.setOnClickListener(clickListener);
            btn_mic.setOnClickListener(clickListener);
            btn_pic.setOnClickListener(clickListener);
            btn_face.setOnClickListener(clickListener);
            btn_more.setOnClickListener(clickListener);
            tv_select_album.setOnClickListener(clickListener);
            tv_send.setOnClickListener(clickListener);

            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Focusing the text field closes every panel and resets all icons. The hint is
                    // cleared while focused and replaced by a new random hint when focus leaves.
                    if (hasFocus) {
                        expressionView.setVisibility(View.GONE);
                        recordBtn.setVisibility(View.GONE);
                        relative_pic_list.setVisibility(View.GONE);
                        btn_mic.setImageResource(R.mipmap.icon_mic);
                        btn_pic.setImageResource(R.mipmap.icon_pic);
                        btn_face.setImageResource(R.mipmap.icon_face);
                        btn_more.setImageResource(R.mipmap.icon_more);
                        editText.setHint("");
                    } else {
                        editText.setHint(hint());
                    }
                }
            });
            ((MessageRecyclerAdapter) recyclerView.getAdapter()).setKongclickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the list's empty space closes the keyboard and all panels.
                    closAllView();
                }
            });
            //列表滚动时 关闭所有相关视图
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // A scroll closes the panels only while the text field has focus. Scrolling
                    // with a panel open and the field unfocused leaves it open.
                    if (editText.isFocused()) {
                        closAllView();
                    }
                }
            });
        }

        private void initData() {
            // identity and chatCNName both come from the "identity" argument. The presenter calls
            // in this class pass identity together with conversationId.
            conversationId = getArguments().getString("conversationId");
            identity = getArguments().getString("identity");
            chatCNName = getArguments().getString("identity");
            // A random hint is set only when no task was passed in.
            if (getArguments().getSerializable("task") == null) {
                editText.setHint(hint());
            }
        }

        /**
         * nextInt(4) returns 0 to 3. The % 5 and + 0 leave that range unchanged, so the index
         * always fits the four hints. Example: a draw of 3 gives the last hint.
         */
        String hint() {
            int max = 4;
            int min = 0;
            Random random = new Random();
            int s = random.nextInt(max) % 5 + min;
            String[] hints = {
                    "心心，您专属的健康助理",
                    "心心，帮您搞定一切",
                    "有什么需要心心帮助您的吗？",
                    "心心，用爱感受你"
            };
            return hints[s];
        }

        private void loadMessageData() {
            // The offset is the current list size, so a refresh continues from what is already
            // loaded. The LoadMsgEvent handler below puts loaded pages in front and stops the
            // refresh spinner.
            mChatPresenter.loadLocalMessage(conversationId, messages.size());
        }

        /**
         * Brings the input bar back to plain text mode. The text field is made visible again only
         * when the recorder had replaced it.
         */
        public void closAllView() {
            EventBus.getDefault().post(new TabHiddenEvent(true));
            SoftInputUtils.closedSoftInput(getActivity());//收起键盘
            expressionView.setVisibility(View.GONE);//表情View
            if (recordBtn.getVisibility() == View.VISIBLE) {//录音View
                recordBtn.setVisibility(View.GONE);
                editText.setVisibility(View.VISIBLE);
                btn_mic.setImageResource(R.mipmap.icon_mic);
            }
            relative_pic_list.setVisibility(View.GONE);//相册View
            btn_pic.setImageResource(R.mipmap.icon_pic);
            btn_face.setImageResource(R.mipmap.icon_face);
            btn_more.setImageResource(R.mipmap.icon_more);
        }

        private void switchMore() {
            if (!isAnimationRuning) {
                if (isMoreOpen) {
                    LogUtil.e("sss", "关闭-->");
                } else {
                    LogUtil.e("sss", "打开-->");
                }
            }
        }

        /**
         * 获取图片数据源
         */
        private void getImageItemList() {
            // Clearing the shared selection here keeps the send button's count from carrying over
            // between openings of the strip.
            selectedImageItems = null;
            setButtonState();
            Observable.just("1")
                    .compose(rxPermissions.ensure(Manifest.permission.READ_EXTERNAL_STORAGE))
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            App.getInstance().addEmbedPoint("ReadExternalStoragePermission", "" + aBoolean);
                            if (aBoolean) {
                                // The image query runs on the io scheduler and its result is
                                // delivered on the main thread, where the adapter is updated.
                                Observable.create(new Observable.OnSubscribe<List<ImageItem>>() {
                                    @Override
                                    public void call(Subscriber<? super List<ImageItem>> subscriber) {
                                        subscriber.onNext(mChatPresenter.getImageItemList());
                                        subscriber.onCompleted();
                                    }
                                })
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Action1<List<ImageItem>>() {
                                            @Override
                                            public void call(List<ImageItem> imageItems) {
                                                // A null result becomes an empty list, so the strip
                                                // still shows the take-photo cell on its own.
                                                if (imageItems != null) {
                                                    mDatas = imageItems;
                                                } else {
                                                    mDatas = new ArrayList<ImageItem>();
                                                }
                                                //第一个item为拍照
                                                mDatas.add(0, new ImageItem());
                                                ((AlbumRecyclerAdapter) recyclerView_album.getAdapter()).setDatas(mDatas);
                                                recyclerView_album.getAdapter().notifyDataSetChanged();
                                            }
                                        });
                            } else {
                                T.showShort(context, "请开启读写文件权限");
                            }
                        }
                    });
        }

        private void toVideoTelephone() {
            readyGo(VideoHistoryActivity.class);
        }

        private void toTouch() {
            mChatPresenter.toTouch(conversationId, identity);
        }

        private void toLife() {
            mChatPresenter.toLife(conversationId, identity);
        }

        private void toTakeSmallAudio() {
            // The recorder reports a finished clip. A thumbnail is taken from the first two values
            // of getVideoRawData, saved as a temporary JPEG in the record cache directory, and the
            // video and thumbnail paths are sent together. If any step throws, the error is
            // printed and nothing is sent.
            VideoRecorder.RecorderListener listener = new VideoRecorder.RecorderListener() {
                @Override
                public void onSuccess(File videoFile) {
                    try {
                        int[] rawData = VideoRecordUtil.getVideoRawData(videoFile.getAbsolutePath());
                        Bitmap thumbBitmap = VideoRecordUtil.getVideoThumbnail(videoFile.getAbsolutePath(), rawData[0], rawData[1], 1);
                        File videoThumb = File.createTempFile("video_thumb", ".jpg", VideoRecordUtil.getVideoRecordCacheDirPath());
                        VideoRecordUtil.saveBitmap(thumbBitmap, videoThumb);
                        sendVideo(videoFile.getAbsolutePath(), videoThumb.getAbsolutePath());

                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Exception e) {
                    StringWriter errors = new StringWriter();
                    e.printStackTrace(new PrintWriter(errors));
                }
            };
            videoRecorder = new VideoRecorder(getActivity(), listener);
            videoRecorder.show();
        }

        //业务选择相册
        private void toChoosePic() {

            // When the activity sits inside a parent activity, the parent starts the picker. The
            // result then reaches the parent and returns here as an ActivityResultEvent with
            // REQUEST_CHOOSE_PICTURE. The picker gets the same cap of 9 as the album strip.
            if (getActivity().getParent() != null) {
                getActivity().getParent().startActivityForResult(
                        new Intent(getActivity(),PictureSelectActivity.class)
                                .putExtra(
                                        "MAX_SELECTED_COUNT",
                                        MAX_SELECTED_COUNT),
                        REQUEST_CHOOSE_PICTURE);
            } else {
                getActivity().startActivityForResult(
                        new Intent(getActivity(),PictureSelectActivity.class)
                                .putExtra(
                                        "MAX_SELECTED_COUNT",
                                        MAX_SELECTED_COUNT),
                        REQUEST_CHOOSE_PICTURE);
            }
        }

        private void toLocation() {
        }

        private static final int REQUEST_CHOOSE_CHAT = 0x0002;

        private void toTakePhote() {
            // Without the camera permission nothing happens beyond recording the result. With it,
            // the save folder is created if missing and the camera is launched for
            // REQUEST_TAKE_PHOTO.
            Observable.just("1")
                    .compose(rxPermissions.ensure(Manifest.permission.CAMERA))
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            App.getInstance().addEmbedPoint("CameraPermission", "" + aBoolean);
                            if (aBoolean) {
                                String path = HeartProConfig.SAVE_IMG_PATH;
                                File filePath = new File(path);
                                if (!filePath.exists()) {
                                    filePath.mkdirs();
                                }
                                // The name keeps the millisecond clock without its first five
                                // digits. Example: a 13-digit time keeps its last 8 digits, giving
                                // "t" plus those digits plus ".jpg".
                                String img_Name = "t" + String.valueOf(System.currentTimeMillis()).substring(5) + ".jpg";
                                photoPath = filePath + "/" + img_Name;
                                // The camera is only asked to write to photoPath when external
                                // storage is mounted; otherwise a toast asks for an SD card and
                                // the camera does not start.
                                if ((Environment.getExternalStorageState()).equals(Environment.MEDIA_MOUNTED)) {
                                    try {
                                        Intent picIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        File f = new File(photoPath);
                                        Uri u = Uri.fromFile(f);
                                        picIntent.putExtra("orientation", 0);
                                        picIntent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                                        // The launch goes through the parent activity when there
                                        // is one, as in toChoosePic, so the result comes back as
                                        // an ActivityResultEvent.
                                        if (getActivity().getParent() != null) {
                                            getActivity().getParent().startActivityForResult(picIntent, REQUEST_TAKE_PHOTO);
                                        } else {
                                            getActivity().startActivityForResult(picIntent, REQUEST_TAKE_PHOTO);
                                        }
                                    } catch (ActivityNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    AppUtil.showToast("请确认已经插入SD卡");
                                }
                            }
                        }
                    });
        }

        /**
         * One cap for three places: the album strip check, the send-button label and the picker
         * extra.
         */
        public static final int MAX_SELECTED_COUNT = 9;

        private boolean onDeleteClick(boolean isExpressClick) {
            boolean isdelete = false;
            if (isExpressClick) {
                //执行删除，模拟按下删除键
                editText.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            }
            return isdelete;
        }

        public void onEventMainThread(ActivityResultEvent event) {
            int requestCode = event.requestCode;
            int resultCode = event.resultCode;
            Intent data = event.data;
            // -1 is Activity.RESULT_OK, so cancelled or failed results are ignored for every
            // request.
            if (resultCode == -1) {
                switch (requestCode) {
                    case REQUEST_TAKE_PHOTO:
                        onTakePhotoBack();//处理拍照
                        break;
                    case REQUEST_CHOOSE_PICTURE:
                        if (data != null) {
                            // The picker returns two parallel lists, full images and thumbnails,
                            // which are sent in one presenter call.
                            List<String> imagePaths = data.getStringArrayListExtra("imagePaths");
                            List<String> thumbnailPaths = data.getStringArrayListExtra("thumbnailPaths");
                            sendMsgImage(conversationId, "心卫士", 0, imagePaths, thumbnailPaths);
                        }
                        break;
                    case REQUSET_SHARE_LOCATION:
                        if (data != null) {
                            MyLatLonPoint point = (MyLatLonPoint) data.getSerializableExtra("data");
                            String imgPath = data.getStringExtra("imagePath");
                            sendMsgLocation(conversationId, chatCNName, chatType, "", imgPath, point);
                        }
                        break;
                }
            }
        }

        private void tvSendMulImage() {
            // Builds parallel path lists in selection order, using the image itself as the
            // thumbnail when an item has none. After sending, the shared selection, the adapter's
            // tick marks and the button label are all reset.
            if (selectedImageItems != null && selectedImageItems.size() > 0) {
                ArrayList<String> imagePaths = new ArrayList<String>();
                ArrayList<String> thumbnailPaths = new ArrayList<String>();
                for (int i = 0; i < selectedImageItems.size(); i++) {

                    ImageItem imageItem = selectedImageItems.get(i);
                    imagePaths.add(imageItem.imagePath);

                    if (TextUtils.isEmpty(imageItem.thumbnailPath)) {
                        thumbnailPaths.add(imageItem.imagePath);
                    } else {
                        thumbnailPaths.add(imageItem.thumbnailPath);
                    }
                }
                sendMsgImage(conversationId, "心卫士", 0, imagePaths, thumbnailPaths);
                //重置，清空选择
                selectedImageItems.clear();
                ((AlbumRecyclerAdapter) recyclerView_album.getAdapter()).removeAllSelectIcon();
                recyclerView_album.getAdapter().notifyDataSetChanged();
                setButtonState();
            }
        }

        private void onTakePhotoBack() {
            // photoPath is null if no capture was started in this process, and then only a toast
            // is shown.
            if (photoPath == null) {
                Toast.makeText(getActivity(), "获取照片失败", Toast.LENGTH_SHORT).show();
            } else {
                // Decoding and saving run off the main thread. The image is decoded to fit the
                // screen size, inserted into the system gallery, and the gallery's content uri is
                // what gets sent. Any path that ends without a uri shows the failure toast on the
                // UI thread.
                Executors.newCachedThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            try {
                                FileInputStream fis = new FileInputStream(photoPath);
                                Bitmap bitmap;
                                try {
                                    // The stream is closed in finally, so it is released even if
                                    // decoding throws.
                                    bitmap = BitmapDecoder.decodeBitmapFromStream(fis, Env.ScreenWidth, Env.ScreenHeight);//解码得到压缩后的位图
                                } finally {
                                    try {
                                        fis.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (bitmap != null) {
                                    // insertImage returns the new content uri as a string, or an
                                    // empty value when it could not save, which the check below
                                    // turns into the failure toast.
                                    String url = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap, null, null);//存入在图库
                                    // The bitmap is recycled right after insertion, since only the
                                    // saved uri is used from here on.
                                    bitmap.recycle();
                                    if (!TextUtils.isEmpty(url)) {
                                        final Uri capturedImage = Uri.parse(url);
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                sendMsgImage(capturedImage);
                                            }
                                        });
                                    } else {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(getActivity(), "获取照片失败", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                } else {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(getActivity(), "获取照片失败", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            } catch (FileNotFoundException e) {
                                // A missing photo file only prints the trace and no toast is
                                // shown.
                                e.printStackTrace();
                            }
                        } catch (Throwable e) {
                            throw e;
                        }
                    }
                });
            }
        }

        private void registerSoundListener() {
            AudioManager manager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            // The starting headset state is read once here; after that the plug receiver keeps it
            // current.
            isHeadsetOn = manager.isWiredHeadsetOn();
            mHeadSetReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.hasExtra("state")) {
                        isHeadsetOn = intent.getIntExtra("state", 0) == 1;
                        if (voiceMsgPlayer != null && voiceMsgPlayer.getCurPlaying() != null) {
                            AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                            // The speakerphone is switched only while a voice message is playing.
                            // Unplugging a headset mid-playback moves the sound to the speaker
                            // unless the phone is at the ear.
                            audioManager.setSpeakerphoneOn(!isHeadsetOn && !isNearEar);
                        }
                    }
                }
            };
            IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
            getActivity().registerReceiver(mHeadSetReceiver, filter);
            mSensorEventListener = new SensorEventListener() {
                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {

                }

                @Override
                public void onSensorChanged(SensorEvent event) {
                    if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
                        float distance = event.values[0];
                        // A reading of exactly 0 counts as near the ear, and any other distance as
                        // away. Example: 0.0 sets isNearEar and, during playback, turns the
                        // speakerphone off.
                        isNearEar = distance == 0 ? true : false;
                        if (voiceMsgPlayer != null && voiceMsgPlayer.getCurPlaying() != null) {
                            AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                            audioManager.setSpeakerphoneOn(!isHeadsetOn && !isNearEar);
                        }
                    }
                }
            };
            SensorManager sm = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
            sm.registerListener(mSensorEventListener, sm.getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_NORMAL);
        }

        private void unregisterSoundListener() {
            // Receiver and sensor listener are the ones built in the last onResume. The audio mode
            // is reset to normal with the speaker off, so other apps get default routing.
            getActivity().unregisterReceiver(mHeadSetReceiver);
            AudioManager manager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            manager.setMode(AudioManager.MODE_NORMAL);
            manager.setSpeakerphoneOn(false);

            //关闭距离感应器
            SensorManager sm = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
            sm.unregisterListener(mSensorEventListener);
        }

        private boolean sendMsgText(String content) {
            boolean isSendSuc = true;
            // Returns true without waiting for the presenter; delivery is reported later through
            // PublishBackEvent.
            mChatPresenter.sendMsgText(conversationId, identity, content);
            return isSendSuc;
        }

        private boolean sendMsgImage(Uri uri) {
            boolean isSendSuc = false;
            // Sends one image by content uri, as used for camera captures and shared images, and
            // returns the presenter's result.
            isSendSuc = mChatPresenter.sendMsgImage(conversationId, identity, uri);
            return isSendSuc;
        }

        private boolean sendMsgImage(String chatId, String chatCNName, int chatType, List<String> imagePaths, List<String> thumbPaths) {
            boolean isSendSuc = false;
            // The presenter gets the conversationId and identity fields along with the two
            // parallel path lists.
            isSendSuc = mChatPresenter.sendMsgImage(conversationId, identity, imagePaths, thumbPaths);
            return isSendSuc;
        }

        private boolean sendMsgVoice(String conversationId, String chatCNName, int chatType, String audioPath, String s) {
            boolean isSendSuc = false;
            // s carries the recording length that the record button reported, already turned into
            // a string.
            isSendSuc = mChatPresenter.sendMsgVoice(conversationId, identity, audioPath, s);
            return isSendSuc;
        }

        private boolean sendVideo(String audioPath, String imagePath) {
            boolean isSendSuc = false;
            // Sends a recorded video with its thumbnail for this conversation.
            isSendSuc = mChatPresenter.sendVideo(conversationId, identity, audioPath, imagePath);
            return isSendSuc;
        }


        private boolean sendMsgLocation(String conversationId, String chatCNName, int chatType, String s, String imgPath, MyLatLonPoint point) {
            // Sends the location image and point for this conversation and returns the presenter's
            // result.
            return mChatPresenter.sendMsgLocation(conversationId, identity, imgPath, point);
        }

        public void onEventMainThread(MsgRefreshEvent event) {
            // Clears the list and reloads from offset 0, so the next LoadMsgEvent counts as a
            // first load.
            if (messages != null) {
                messages.clear();
                loadMessageData();
            }
        }

        public void onEventMainThread(LoadMsgEvent event) {
            if (event != null && conversationId.equals(event.getConversation())) {
                // firstLoad is taken before the new page is added. Only a first load that returns
                // an empty page triggers the welcome message.
                boolean firstLoad = messages.isEmpty();
                if (event.getMessages() != null && event.getMessages().size() > 0) {
                    // Older messages go in front. The scroll to the page size plus one keeps the
                    // view near where the previous top was instead of jumping. Example: 20 older
                    // messages lead to a scroll to position 21. The presenter then checks the
                    // whole list for sends that should show as failed.
                    messages.addAll(0, event.getMessages());
                    recyclerView.getAdapter().notifyDataSetChanged();
                    recyclerView.scrollToPosition(event.getMessages().size() + 1);
                    mChatPresenter.updateMessageSendFailed(messages);
                } else if (event.getMessages() != null && event.getMessages().size() <= 0 && firstLoad) {
                    App.getInstance().sendWelcomeMessage();
                }
            }
            // The spinner is stopped for every LoadMsgEvent, including those for other
            // conversations.
            refreshLayout.setRefreshing(false);
        }

        public void onEventMainThread(ReceiveMsgEvent event) {
            // A clone is added, so later changes to the event's message do not change the
            // displayed one.
            BaseMessage message = (BaseMessage) event.getMessage().clone();
            Log.e("-----------------","message.getMessageCode() "+message.getMessageCode());
            if (conversationId.equals(message.getConversation())) {
                // A real message from the other side replaces the typing indicator, which is
                // removed first.
                if(isWriting!=null){
                    ((MessageRecyclerAdapter) recyclerView.getAdapter()).getData().remove(isWriting);
                    ((MessageRecyclerAdapter) recyclerView.getAdapter()).notifyDataSetChanged();
                    isWriting = null;
                }
                ((MessageRecyclerAdapter) recyclerView.getAdapter()).addData(message);
                recyclerView.scrollToPosition(messages.size() - 1);
            }
        }

        public void onEventMainThread(ShareImageEvent event) {
            // Sends a shared image only when it targets this conversation and carries a uri.
            if (event.imageUri != null && conversationId.equals(event.convId)) {
                sendMsgImage(event.imageUri);
            }
        }

        public void onEventMainThread(SentServiceMsgEvent event) {
            // The service card is sent only in the user's own conversation, as a "consultService"
            // message whose content is these four fields as JSON.
            if (conversationId.equals(UserData.getInstance(context).getConversationId())) {
                Map json = new HashMap();
                json.put("serviceNo", event.serviceNo);
                json.put("fee", event.fee);
                json.put("img", event.img);
                json.put("title", event.title);
                mChatPresenter.sendMsg(conversationId, identity, "consultService", JSON.toJSONString(json));
            }
        }

        public void onEventMainThread(SentMsgEvent event) {
            // A generic send: any code and content, for this conversation only.
            if (conversationId.equals(event.conversationId)) {
                mChatPresenter.sendMsg(conversationId, identity, event.messageCode, event.messageContent);
            }
        }

        public void onEventMainThread(SentOrderMsgEvent event) {
            // The order card is sent only in the user's own conversation, as an "orderService"
            // message built from the order model's fields.
            if (conversationId.equals(UserData.getInstance(context).getConversationId())) {
                Map json = new HashMap();
                json.put("serviceNo", event.model.serviceNo);
                json.put("fee", event.model.originalFee);
                json.put("img", event.model.orderImage);
                json.put("title", event.model.orderContent);
                json.put("orderType", event.model.type);
                json.put("chargeNo", event.model.chargeNo);
                json.put("chargeTime", event.model.createTime);
                json.put("count", event.model.count);
                mChatPresenter.sendMsg(conversationId, identity, "orderService", JSON.toJSONString(json));
            }
        }

        public void onEventMainThread(SentTextMsgEvent event) {
            String msg = event.msg;
            if (msg != null && msg.length() > 0) {
                sendMsgText(msg);
                // After sending, the entry at removePosition is dropped when that index is 0 or
                // more, so callers pass -1 to keep the list intact. The index must still be valid
                // for messages.
                if (event.removePosition >= 0) {
                    messages.remove(event.removePosition);
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }
        }

        public void onEventMainThread(PublishBackEvent event) {
            int position = -1;
            // Matches by echo, the client-side key a message has before the server assigns an id,
            // and sets the message to success or fail by the event. The list is redrawn only if a
            // match was found.
            for (int i = messages.size() - 1; i >= 0; i--) {
                BaseMessage baseMsg = messages.get(i);
                if (baseMsg != null) {
                    if (baseMsg.getEcho() != null && baseMsg.getEcho().equals(event.getMsgECHO())) {
                        position = i;
                        //更新状态
                        baseMsg.setMessageStatus(event.isSuccess() ? IMConfig.STATUS_SUCCESS : IMConfig.STATUS_FAIL);
                        break;
                    }
                }
            }
            if (position != -1) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }

        public void onEventMainThread(PaySuccessEvent event) {
            // A payment can change how order messages are drawn, so every row is redrawn.
            recyclerView.getAdapter().notifyDataSetChanged();
        }

        public void onEventMainThread(UpDataFileIdEvent event) {
            // Once a file upload finishes, the local message found by echo takes the new content,
            // for example remote file references, and only its row is redrawn.
            int position = -1;
            for (int i = messages.size() - 1; i >= 0; i--) {
                BaseMessage baseMsg = messages.get(i);
                if (baseMsg != null) {
                    if (baseMsg.getEcho() != null && baseMsg.getEcho().equals(event.getBaseMessage().getEcho())) {
                        position = i;
                        break;
                    }
                }
            }
            if (position != -1) {
                BaseMessage localMsg = messages.get(position);
                localMsg.setMessageContent(event.getBaseMessage().getMessageContent());
                ((MessageRecyclerAdapter) recyclerView.getAdapter()).updateView(position, null);
            }
        }

        public void onEventMainThread(VoiceClickEvent event) {
            BaseMessage message = event.getVoiceMsg();
            // The played flag is stored in the database only the first time. The parsed object is
            // changed locally but not written back to the message.
            ItemVoiceMessage itemVoiceMessage = GsonUtil.GsonToBean(message.getMessageContent(), ItemVoiceMessage.class);
            if (!itemVoiceMessage.isVoicePlayed()) {
                itemVoiceMessage.setVoicePlayed("1");
                MessageDBManager.updateVoiceStatus(conversationId, message.getId());
            }
            // The id of the previous voice message is kept before the player switches, so its row
            // can be redrawn as stopped.
            String lastPlayingId = null;
            if (voiceMsgPlayer.getCurPlaying() != null) {
                lastPlayingId = voiceMsgPlayer.getCurPlaying().getId();
            }
            HeartProConfig.VAR_CURRENT_PLAYING_ID = message.getId();
            // The speaker argument follows the same rule as the sensors: on only with no headset
            // and the phone away from the ear.
            voiceMsgPlayer.onClick(getActivity(), message, (!isHeadsetOn && !isNearEar));
            if (!TextUtils.isEmpty(lastPlayingId)) {
                int position = -1;
                for (int i = messages.size() - 1; i >= 0; i--) {
                    BaseMessage baseMsg = messages.get(i);
                    if (baseMsg != null) {
                        if (baseMsg.getId() != null && baseMsg.getId().equals(lastPlayingId)) {
                            position = i;
                            break;
                        }
                    }
                }
                if (position != -1) {
                    ((MessageRecyclerAdapter) recyclerView.getAdapter()).updateView(position, null);
                }
            }
        }

        @Override
        public String getPageName() {
            return "聊天界面";
        }


        @Override
        public void showProgress() {

        }

        /**
         * Handler for delayed UI work: the 200 ms voice send and the 3 s typing-indicator removal.
         * onDestroy clears both. Any message it receives sets the party name text.
         */
        SafeHandler handler = new SafeHandler<>(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                partyName.setText(IMConfig.getOtherPartyId());
                return true;
            }
        });
        public void onEventMainThread(WritingMsgEvent event){
            BaseMessage message = event.getMessage();
            // At most one typing indicator is shown at a time; further events are ignored while
            // one is present.
            if (message.getConversation().equals(conversationId)&&isWriting==null) {
                try{
                        ((MessageRecyclerAdapter) recyclerView.getAdapter()).addData(message);
                        recyclerView.scrollToPosition(messages.size() - 1);
                        // The indicator is removed after 3 seconds unless a received message
                        // removed it first. isWriting is set after postDelayed, which is fine
                        // because the runnable runs later on the same main thread.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(isWriting!=null){
                                    ((MessageRecyclerAdapter) recyclerView.getAdapter()).getData().remove(isWriting);
                                    ((MessageRecyclerAdapter) recyclerView.getAdapter()).notifyDataSetChanged();
                                    isWriting = null;
                                }
                            }
                        },3000);
                        isWriting = message;
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
        public void onEventMainThread(UpDataMessageIdEvent event) {
            String id = event.getId();
            String echo = event.getMsgECHO();
            // Gives the server id to the message with this echo. Later lookups by id, such as
            // voice playback redraws and the context menu's database calls, depend on it. An empty
            // echo is ignored.
            if (!StringUtils.isEmpty(echo)) {
                for (int i = messages.size() - 1; i >= 0; i--) {
                    BaseMessage baseMsg = messages.get(i);
                    if (baseMsg != null) {
                        if (baseMsg.getEcho() != null && echo.equals(baseMsg.getEcho())) {
                            baseMsg.setId(id);
                            break;
                        }
                    }
                }
            }
        }

        public void onEventMainThread(NotifyDataChangedEvent event) {
            // Redraws every row. The list contents stay as they are.
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        /**
         * 当前会话为本人时发送预约消息
         */
        public void onEventMainThread(AddpointmentEvent event) {
            // The conversation equals the user's phone only in the user's own conversation, and
            // only there is the appointment message sent.
            if (UserData.getInstance(mContext).getString("phone").equals(conversationId)) {
                if (mChatPresenter != null) {
                    mChatPresenter.sendMsgAddpointment(conversationId, identity);
                }
            }
        }

        /**
         * 主界面连接状态监听
         */
        long connectSendTime = 0l;

        /**
         * In the user's own conversation, at most one connect message is sent per 30 seconds.
         * connectSendTime starts at 0, so the first connect always sends. Example: connects at 0
         * s, 10 s and 31 s send at 0 and 31 only. The timestamp moves even when the presenter is
         * null.
         */
        public void onEventMainThread(MairuiConnectEvent event) {
            if (event.connect) {
                if (UserData.getInstance(mContext).getString("phone").equals(conversationId)) {
                    long currentTspend = System.currentTimeMillis() - connectSendTime;
                    if (currentTspend > 30 * 1000l) {
                        if (mChatPresenter!=null){
                            mChatPresenter.sendMsgConnectPatch(conversationId,identity);
                        }
                        connectSendTime = System.currentTimeMillis();
                    }

                }
            }
        }

        public void onEventMainThread(ConflictLoginEvent event) {
            if (event.getType()!=null&&"android".equals(event.getType())) {
                // The activity is started with FLAG_ACTIVITY_NEW_TASK and the application context,
                // which Android requires when starting from a non-activity context. Only "android"
                // conflicts are handled.
                Intent intent = new Intent(App.context, ConflictLoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("type", "android");
                context.startActivity(intent);
            }
        }

        @Override
        public void showLocalMessage(List<BaseMessage> messageList) {

        }

        @Override
        public void hideProgress() {

        }

        @Override
        public void showLoadFailMsg() {

        }

        @Override
        public void addMessage(BaseMessage message) {
            ((MessageRecyclerAdapter) recyclerView.getAdapter()).addData(message);
            recyclerView.scrollToPosition(messages.size() - 1);
        }

        @Override
        public void setEditTextNull() {
            // Called by the presenter once a text has been sent. Emptying the field also triggers
            // one typing notice, because length 0 passes the throttle.
            editText.setText("");
        }

        @Override
        public void showToast(String msg) {
            super.showToast(msg);
        }

        @Override
        public void notifyDataSetChanged() {
            // Presenter callback that redraws every row.
            recyclerView.getAdapter().notifyDataSetChanged();
        }

        public void onEventMainThread(SendVideoTelephoneMsgEvent event) {
            ItemVideoTelephoneMessage message = event.getMessage();
            if(message!=null){
                // Channel id and response type go to ChannelActivity in every case; the receiver
                // fields depend on the type.
                String ChannelId = message.getChannelId();
                int responType = message.getResponType();
                String conversationId = message.getPartName();
                String echo = message.getEcho();
                String identity = message.getImIdentity();
                BaseMessage baseMessage  = event.getBaseMessage();
                String baseConv =
                        baseMessage!=null?baseMessage.getConversation():null;
                Intent intent = new Intent(getActivity(), ChannelActivity.class);
                // For an invite, per the inline name, the receiver is taken from the message's
                // contact entity.
                if (/*VIDEOTELEPHONE_INVITE*/258==responType){//VIDEOTELEPHONE_INVITE
                    intent.putExtra("EXTRA_CALLING_TYPE", ChannelActivity.INVITER);
                    intent.putExtra("EXTRA_RECEIVER_NAME", message.getContactEntity().getContactName());
                    intent.putExtra("EXTRA_RECEIVER_CONVERSATION", message.getContactEntity().getConversation());
                    intent.putExtra("EXTRA_RECEIVER_ECHO", message.getContactEntity().getEcho());
                    intent.putExtra("EXTRA_RECEIVER_IMDENTITYS", message.getContactEntity().getImIdentity());
                    intent.putExtra("EXTRA_RECEIVER_PHONE", message.getContactEntity().getPhoneNumber());
                }else if(/*VIDEOTELEPHONE_RESPON_INVITEE*/259 == responType){//VIDEOTELEPHONE_RESPON_INVITEE
                    intent.putExtra("EXTRA_CALLING_TYPE", ChannelActivity.INVITER);
                    intent.putExtra("EXTRA_RECEIVER_NAME", message.getMyName());
                    intent.putExtra("EXTRA_RECEIVER_CONVERSATION", message.getPhone());
                    intent.putExtra("EXTRA_RECEIVER_ECHO", message.getEcho());
                    intent.putExtra("EXTRA_RECEIVER_IMDENTITYS", message.getImIdentity());
                    intent.putExtra("EXTRA_RECEIVER_PHONE", message.getPhone());
                }
                intent.putExtra("EXTRA_RESPON_TYPE",responType);
                intent.putExtra("EXTRA_CHANNEL_ID",ChannelId);
                // NEW_TASK is added to the intent, as in the conflict login case.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }
