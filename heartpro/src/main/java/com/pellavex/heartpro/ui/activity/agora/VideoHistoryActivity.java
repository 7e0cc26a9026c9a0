/*
 * Shows a full-screen camera preview with the most recent video-call contacts laid over it, and
 * places a video call when one of them is tapped. onCreate requests camera and microphone access
 * and, only when both are granted, init starts the local preview and wires the click handlers.
 * Separately, onResume reloads the call history from the message database off the main thread and
 * sorts it newest first. It shows the first two entries in fixed views and the rest in rows of
 * three built in code. phoneContactEntityList is the shared state: the row images carry an index
 * into it as their tag, and gotoVideoPhone turns that index into an outgoing call message that is
 * enqueued on MsgService and announced on EventBus.
 */
package com.pellavex.heartpro.ui.activity.agora;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.support.util.PicassoImageLoader.PicassoImageLoader;
import com.support.util.RxPermissions.RxPermissions;
import com.support.util.common.GsonUtil;
import com.support.util.common.MD5Uitls;
import com.support.util.common.StringUtils;
import com.pellavex.heartpro.bean.PhoneContactEntity;
import com.pellavex.heartpro.core.db.MessageDBManager;
import com.pellavex.heartpro.core.event.LoadVideoPhoneMsgEvent;
import com.pellavex.heartpro.core.event.SendVideoTelephoneMsgEvent;
import com.pellavex.heartpro.core.widgets.MissedCallImage;
import com.pellavex.heartpro.core.widgets.SlidingPanelLinearLayout;
import com.pellavex.heartpro.core.widgets.TouchSlidingPanel;
import com.pellavex.heartpro.imsdk.Constant.IMConfig;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.pellavex.heartpro.imsdk.Message.ItemVideoTelephoneMessage;
import com.pellavex.heartpro.imsdk.Service.MsgService;
import com.jalnovel.pellavex.R;

import de.greenrobot.event.EventBus;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.internal.RtcEngineImpl;
import io.agora.rtc.video.VideoCanvas;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class VideoHistoryActivity extends AppCompatActivity{


    /**
     * The renderer surface is created once in init and kept, so a repeated init reuses it instead
     * of adding a second surface to the container.
     */
    private SurfaceView mLocalView;
    private static final int REQUEST_CAMERA = 0;
    @BindView(R.id.linear_second) LinearLayout linearSecond;
    @BindView(R.id.iv_second) MissedCallImage iv_second;
    @BindView(R.id.tv_second) TextView tv_second;
    @BindView(R.id.handle) SlidingPanelLinearLayout handle;
    @BindView(R.id.user_local_view) FrameLayout localViewContainer;
    /**
     * Null until init runs, which happens only after the permissions are granted, and set back to
     * null in onBackPressed.
     */
    RtcEngine rtcEngine;

    @BindView(R.id.iv_goto_history_list) ImageView iv_goto_history_list;
    @BindView(R.id.iv_first) MissedCallImage iv_first;
    @BindView(R.id.sliding_content) TouchSlidingPanel sliding_content;
    @BindView(R.id.tv_first) TextView tv_first;
    @BindView(R.id.linear_content) LinearLayout linear_content;
    @BindView(com.sun.support.R.id.iv_back) ImageView iv_back;

    private Unbinder unbinder;

    /**
     * The newest-first call history from the last non-empty load. Indices 0 and 1 back the fixed
     * views and indices from 2 onwards back the generated rows.
     */
    List<PhoneContactEntity> phoneContactEntityList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_history);
        unbinder = ButterKnife.bind(this);

        // Lets the layout draw behind the status bar and makes the bar transparent so the preview
        // fills the screen; these window calls need API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        //预加载必须权限
        Observable.just("1")
                .compose(RxPermissions.getInstance(this).ensure(
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO))
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // init runs only when both permissions are granted. On denial nothing is
                        // started, and because init also attaches the listeners, the back icon,
                        // the two fixed contact images and the history icon have no click
                        // handling.
                        if (aBoolean) {
                            init();
                        }
                    }
                }, new Action1<Throwable>() {
                    // Errors from the permission request are ignored, which leaves the screen
                    // without a preview.
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }



    private void init(){

        // The engine is taken from the shared AgoraEngineClient instance rather than created here.
        rtcEngine = AgoraEngineClient.getInstance().getRtcEngine();
        if (mLocalView == null){
            mLocalView = RtcEngine.CreateRendererView(getApplicationContext());
            localViewContainer.addView(mLocalView,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The canvas is bound before the preview starts so that the frames have a view to render
        // into.
        rtcEngine.setupLocalVideo(new VideoCanvas(mLocalView));
        rtcEngine.startPreview();
        rtcEngine.enableVideo();
        //switch camera
        ((RtcEngineImpl) rtcEngine).setVideoCamera(1);
        // Listeners are attached only here, after rtcEngine is set, so the back handler can call
        // stopPreview without a null check.
        initClick();
    }

    private void initClick(){
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike onBackPressed, this path only stops the preview; it does not clear the
                // canvases or the container.
                rtcEngine.stopPreview();
                finish();
            }
        });

        iv_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Indices 0 and 1 map to the two fixed slots, and gotoVideoPhone ignores the click
                // if the history holds fewer entries than that.
                gotoVideoPhone(0);
            }
        });

        iv_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoVideoPhone(1);
            }
        });

        iv_goto_history_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoHistoryActivity.this,ContactsListActivity.class);
                startActivity(intent);
            }
        });
    }


    /**
     * Builds and sends a video call request to the contact at the given history index. An index
     * past the end of the list is ignored, which covers taps on the fixed slots before any history
     * has loaded. One random id serves as the echo and the channel id of the call and is also
     * written onto the contact, while the message gets its own separate id. The payload is
     * serialized to JSON as the message content, the message is enqueued on MsgService, and a
     * SendVideoTelephoneMsgEvent carrying the same payload is posted.
     */
    public void gotoVideoPhone(int imIdentityIndex){

        if (imIdentityIndex >= phoneContactEntityList.size()){
            return;
        }
        PhoneContactEntity contactEntity = phoneContactEntityList.get(imIdentityIndex);
        final String uid = UUID.randomUUID().toString();

        BaseMessage videoPhoneMsg = new BaseMessage();
        videoPhoneMsg.setId(UUID.randomUUID().toString());
        videoPhoneMsg.setType("send_video_telephone");
        videoPhoneMsg.setConversation(contactEntity.getPhoneNumber());
        videoPhoneMsg.setComand("sendConversationMessage");
        // The identitys field lists both participants, callee first and then the current user,
        // separated by a comma.
        videoPhoneMsg.setIdentitys(contactEntity.getImIdentity() + "," + IMConfig.getUserId());
        videoPhoneMsg.setIdentity(contactEntity.getImIdentity());
        videoPhoneMsg.setDurable("true");
        videoPhoneMsg.setEcho(uid);
        videoPhoneMsg.setSender(IMConfig.getUserId());
        // The message is marked as sending at the moment it is enqueued.
        videoPhoneMsg.setMessageStatus(IMConfig.STATUS_SENDING);
        videoPhoneMsg.setMessageCode("send_video_telephone");
        videoPhoneMsg.setOwner(IMConfig.getUserId());
        videoPhoneMsg.setCreateTime(String.valueOf(System.currentTimeMillis()));

        ItemVideoTelephoneMessage telMsg = new ItemVideoTelephoneMessage();
        telMsg.setEcho(uid);
        telMsg.setPhone(IMConfig.getUserPhone());
        telMsg.setChannelId(uid);
        telMsg.setImIdentity(IMConfig.getUserId());
        telMsg.setResponType(258);
        telMsg.setPartName(contactEntity.getContactName());
        telMsg.setMyName(IMConfig.getFullName());
        // These setters change the entry stored in phoneContactEntityList itself, so the listed
        // contact carries the new status and echo until the next reload replaces the list.
        contactEntity.setConversation(contactEntity.getPhoneNumber());
        contactEntity.setPhoneStatus("1");
        contactEntity.setEcho(uid);

        telMsg.setContactEntity(contactEntity);

        // The contact is attached before serialization so that its updated fields are included in
        // the JSON.
        videoPhoneMsg.setMessageContent(GsonUtil.GsonToString(telMsg));

        MsgService.getInstance().enqueue(videoPhoneMsg);

        // The event carries the same payload object that was serialized, including the updated
        // contact.
        EventBus.getDefault().post(new SendVideoTelephoneMsgEvent(telMsg));
    }


    @Override
    protected void onResume() {
        // The history is reloaded on every resume, so returning from a call or from the contacts
        // list refreshes the fixed slots and the rows.
        initData();
        super.onResume();
    }


    /**
     * Loads the history on the io scheduler and applies it on the main thread, because the result
     * updates views. A non-empty result replaces phoneContactEntityList and rebuilds the display.
     * A null or empty message list only hides the two fixed images and labels, and keeps the
     * previous list.
     */
    private void initData(){

        Observable.create(new Observable.OnSubscribe<LoadVideoPhoneMsgEvent>() {
            @Override
            public void call(Subscriber<? super LoadVideoPhoneMsgEvent> subscriber) {
                // This runs on the io thread, and the event's message list is what the main-thread
                // callback reads.
                LoadVideoPhoneMsgEvent event = MessageDBManager.getVideoPhoneMessages(0,100);
                subscriber.onNext(event);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<LoadVideoPhoneMsgEvent>() {
            @Override
            public void call(LoadVideoPhoneMsgEvent phoneContactEntities) {
                if (phoneContactEntities.getMessages() != null && phoneContactEntities.getMessages().size() > 0){
                    phoneContactEntityList = phoneContactEntities.getMessages();
                    //order by create time, newest first
                    Collections.sort(phoneContactEntityList, new Comparator<PhoneContactEntity>() {
                        @Override
                        public int compare(PhoneContactEntity lhs, PhoneContactEntity rhs) {
                            // Subtracting lhs from rhs puts larger, newer times first, and the
                            // long difference is reduced to its sign instead of being cast to int,
                            // which could truncate it and flip the order. For example, with lhs at
                            // 1000 and rhs at 3000, diff is 2000, so the entry at 1000 sorts after
                            // the one at 3000.
                            long diff = rhs.getCreateTime() - lhs.getCreateTime();
                            return diff > 0 ? 1 : (diff < 0 ? -1 : 0);
                        }
                    });

                    // Making the first slot visible again undoes a hide left by an earlier empty
                    // result.
                    tv_first.setVisibility(View.VISIBLE);
                    iv_first.setVisibility(View.VISIBLE);
                    tv_first.setText(phoneContactEntityList.get(0).getContactName());
                    // An empty image url falls back to the default head drawable instead of asking
                    // Picasso to load it.
                    if (!StringUtils.isEmpty(phoneContactEntityList.get(0).getHeadImageUrl())){
                        PicassoImageLoader.loadImage(VideoHistoryActivity.this, phoneContactEntityList.get(0).getHeadImageUrl(),iv_first);
                    }
                    else{
                        iv_first.setImageDrawable(getResources().getDrawable(R.drawable.default_user_head));
                    }
                    //first image show small image ---phoneStatus = 4 or 5
                    iv_first.setShowSmallImage(isShowSmallImage(phoneContactEntityList.get(0).getPhoneStatus()));

                    // The second slot is shown only when there are two or more entries; otherwise
                    // its whole container is hidden.
                    if (phoneContactEntityList.size() >= 2){
                        linearSecond.setVisibility(View.VISIBLE);
                        tv_second.setVisibility(View.VISIBLE);
                        iv_second.setVisibility(View.VISIBLE);
                        tv_second.setText(phoneContactEntityList.get(1).getContactName());
                        if (!StringUtils.isEmpty(phoneContactEntityList.get(1).getHeadImageUrl())){
                            PicassoImageLoader.loadImage(VideoHistoryActivity.this, phoneContactEntityList.get(1).getHeadImageUrl(),iv_second);
                        }
                        else{
                            iv_second.setImageDrawable(getResources().getDrawable(R.drawable.default_user_head));
                        }
                        //second image show small image ---phoneStatus = 4 or 5
                        iv_second.setShowSmallImage(isShowSmallImage(phoneContactEntityList.get(1).getPhoneStatus()));
                    }else{
                        linearSecond.setVisibility(View.GONE);
                    }

                    // Rows are rebuilt from scratch on each load, so old rows do not pile up
                    // across resumes.
                    linear_content.removeAllViews();

                    //positions 0 and 1 are shown above; the rest go in rows of three
                    for (int i = 2,size = phoneContactEntityList.size();i < size ; i++){
                        //i + 2 <= size - 1   full row
                        //i + 1 == size   1 left
                        //i + 2 == size   2 left
                        if ((i - 1) % 3 == 1 ){
                            // Rows start at i = 2, 5, 8 and so on, where the (i - 1) % 3 == 1
                            // check holds. A full row uses three entries: i advances by two here
                            // and by one more in the loop. Otherwise the last one or two entries
                            // form a partial row. With 7 entries, the first row is (2,3,4); then
                            // at i = 5, i + 2 equals 7, so the next row is (5,6) with its third
                            // slot empty, and the loop ends.
                            if (i + 2 <= size - 1){
                                addGoToVideoView(i,i + 1,i + 2);
                                i = i + 2;
                            }else if (i + 1 == size){
                                addGoToVideoView(i,-1,-1);
                            }
                            else if (i + 2 == size){
                                addGoToVideoView(i,i + 1,-1);
                                i = i + 1;
                            }
                        }
                    }
                }else{
                    tv_first.setVisibility(View.GONE);
                    iv_first.setVisibility(View.GONE);
                    tv_second.setVisibility(View.GONE);
                    iv_second.setVisibility(View.GONE);
                }
            }
        }, new Action1<Throwable>() {
            // Load errors are dropped, which leaves whatever was last displayed.
            @Override
            public void call(Throwable throwable) {

            }
        });

    }


    @Override
    public void onBackPressed() {
        if (localViewContainer != null){
            // Removing the renderer surface takes it out of the layout before the engine releases
            // its canvases.
            localViewContainer.removeAllViews();
        }
        // rtcEngine is still null if the permissions were never granted, and in that case the
        // release is skipped.
        if (rtcEngine != null){
            rtcEngine.stopPreview();
            rtcEngine.setupLocalVideo(null);
            rtcEngine.setupRemoteVideo(null);
            // Clearing both canvases and the field detaches this screen's views from the shared
            // engine.
            rtcEngine = null;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null){
            // Nulls all bound view fields; this runs once per activity, so the unbinder's throw on
            // a second call is not reached.
            unbinder.unbind();
        }
    }

    /**
     * Derives the same conversation id on both sides of a chat. The two user ids are sorted before
     * they are joined, so for ids "b" and "a" either party hashes "ab". The result is whatever
     * MD5Uitls.getMD5 returns for that string.
     */
    private String getConversationId(String OtherPartyId){

        List<String> identityArray = new ArrayList<>();
        identityArray.add(IMConfig.getUserId());
        identityArray.add(OtherPartyId);
        Collections.sort(identityArray);

        StringBuilder conversationStr = new StringBuilder();
        for(String item : identityArray){
            conversationStr.append(item);
        }
        return MD5Uitls.getMD5(conversationStr.toString());
    }


    /**
     * Appends one row of up to three contact cells to linear_content. index1 must be a valid
     * index, and index2 and index3 are either valid or -1 for an empty slot. The row is 260 pixels
     * high. Each cell has zero width and weight 1, so the three cells split the width into thirds
     * whether or not they are filled.
     */
    private void addGoToVideoView(int index1,int index2,int index3){

        final PhoneContactEntity phoneContactEntityTemp1 = phoneContactEntityList.get(index1);
        PhoneContactEntity phoneContactEntityTemp2 = null;
        PhoneContactEntity phoneContactEntityTemp3 = null;
        if (index2 != -1)
             phoneContactEntityTemp2 = phoneContactEntityList.get(index2);
        if (index3 != -1)
            phoneContactEntityTemp3 = phoneContactEntityList.get(index3);

        LinearLayout firstLinearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                260);
        layoutParams.gravity = Gravity.CENTER;
        firstLinearLayout.setLayoutParams(layoutParams);
        linear_content.addView(firstLinearLayout);

        LinearLayout secondLinearLayout1= new LinearLayout(this);
        LinearLayout secondLinearLayout2 = new LinearLayout(this);
        LinearLayout secondLinearLayout3 = new LinearLayout(this);
        // One params object is shared by all three cells, so changing it changes each of them.
        LinearLayout.LayoutParams secondLayoutParams = new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT,1.00f);
        secondLayoutParams.gravity = Gravity.CENTER;
        secondLinearLayout1.setLayoutParams(secondLayoutParams);
        secondLinearLayout2.setLayoutParams(secondLayoutParams);
        secondLinearLayout3.setLayoutParams(secondLayoutParams);

        secondLinearLayout1.setGravity(Gravity.CENTER);
        secondLinearLayout2.setGravity(Gravity.CENTER);
        secondLinearLayout3.setGravity(Gravity.CENTER);

        secondLinearLayout1.setOrientation(LinearLayout.VERTICAL);
        secondLinearLayout2.setOrientation(LinearLayout.VERTICAL);
        secondLinearLayout3.setOrientation(LinearLayout.VERTICAL);


        //head image
        MissedCallImage imageView1 = new MissedCallImage(this);
        ViewGroup.LayoutParams imageParam = new ViewGroup.LayoutParams(150,150);
        imageView1.setLayoutParams(imageParam);
        // ic_launcher is only a placeholder, replaced right away by the Picasso load or by the
        // default head.
        imageView1.setImageResource(R.drawable.ic_launcher);
        if (!StringUtils.isEmpty(phoneContactEntityTemp1.getHeadImageUrl())){
            PicassoImageLoader.loadImage(this, phoneContactEntityTemp1.getHeadImageUrl(),imageView1);
        }
        else{
            imageView1.setImageDrawable(getResources().getDrawable(R.drawable.default_user_head));
        }
        // A new view is created for every row, so the flag only needs setting when
        // isShowSmallImage returns true.
        if (isShowSmallImage(phoneContactEntityTemp1.getPhoneStatus())){
            imageView1.setShowSmallImage(true);
        }
        TextView tv1 = new TextView(this);
        ViewGroup.LayoutParams tvParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        tv1.setLayoutParams(tvParam);
        tv1.setText(phoneContactEntityTemp1.getContactName());
        tv1.setTextSize(14);
        tv1.setTextColor(Color.BLACK);


        MissedCallImage imageView2 = new MissedCallImage(this);
        ViewGroup.LayoutParams imageParam2 = new ViewGroup.LayoutParams(150,150);
        imageView2.setLayoutParams(imageParam2);
        TextView tv2 = new TextView(this);
        ViewGroup.LayoutParams tvParam2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        tv2.setLayoutParams(tvParam2);
        tv2.setTextSize(14);
        tv2.setTextColor(Color.BLACK);

        if (index2 != -1){
            tv2.setText(phoneContactEntityTemp2.getContactName());
            imageView2.setImageResource(R.drawable.ic_launcher);
            if (!StringUtils.isEmpty(phoneContactEntityTemp2.getHeadImageUrl())){
                PicassoImageLoader.loadImage(this, phoneContactEntityTemp2.getHeadImageUrl(),imageView2);
            }
            else{
                imageView2.setImageDrawable(getResources().getDrawable(R.drawable.default_user_head));
            }
            if (isShowSmallImage(phoneContactEntityTemp2.getPhoneStatus())){
                imageView2.setShowSmallImage(true);
            }
           }else{
            // An empty slot keeps its cell so the weights still divide the row evenly, but its
            // image is hidden and made unclickable.
            tv2.setText("");
            imageView2.setVisibility(View.GONE);
            imageView2.setClickable(false);
        }

        MissedCallImage imageView3 = new MissedCallImage(this);
        ViewGroup.LayoutParams imageParam3 = new ViewGroup.LayoutParams(150,150);
        imageView3.setLayoutParams(imageParam2);
        TextView tv3 = new TextView(this);
        ViewGroup.LayoutParams tvParam3 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        tv3.setLayoutParams(tvParam3);
        tv3.setTextSize(14);
        tv3.setTextColor(Color.BLACK);

        if (index3 != -1){
            tv3.setText(phoneContactEntityTemp3.getContactName());
            imageView3.setImageResource(R.drawable.ic_launcher);
            if (!StringUtils.isEmpty(phoneContactEntityTemp3.getHeadImageUrl())){
                PicassoImageLoader.loadImage(this, phoneContactEntityTemp3.getHeadImageUrl(),imageView3);
            }
            else{
                imageView3.setImageDrawable(getResources().getDrawable(R.drawable.default_user_head));
            }
            if (isShowSmallImage(phoneContactEntityTemp3.getPhoneStatus())){
                imageView3.setShowSmallImage(true);
            }
        }else{
            tv3.setText("");
            imageView3.setVisibility(View.GONE);
            imageView3.setClickable(false);
        }


        secondLinearLayout1.addView(imageView1);
        secondLinearLayout1.addView(tv1);
        secondLinearLayout2.addView(imageView2);
        secondLinearLayout2.addView(tv2);
        secondLinearLayout3.addView(imageView3);
        secondLinearLayout3.addView(tv3);

        firstLinearLayout.addView(secondLinearLayout1);
        firstLinearLayout.addView(secondLinearLayout2);
        firstLinearLayout.addView(secondLinearLayout3);

        // Each image carries its list index as its tag, and the listeners read the tag at click
        // time to find the contact; empty slots get -1.
        imageView1.setTag(index1);
        imageView2.setTag(index2);
        imageView3.setTag(index3);

        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = (int)v.getTag();
                gotoVideoPhone(index);
            }
        });

        // Listeners are attached only to filled slots, so a -1 tag never reaches gotoVideoPhone.
        if (index2 != -1){
            imageView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int)v.getTag();
                    gotoVideoPhone(index);
                }
            });
        }

        if (index3 != -1){
            imageView3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int)v.getTag();
                    gotoVideoPhone(index);
                }
            });
        }
    }


    /**
     * True only for phone status "4" or "5". Because the literal comes first, a null status gives
     * false instead of throwing.
     */
    private boolean isShowSmallImage(String status){

        return "4".equals(status) || "5".equals(status);
    }
}
