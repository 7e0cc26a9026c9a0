/*
 * Builds outgoing chat messages of several kinds and hands each one to the MsgService queue,
 * usually showing it in the ChatView at once. Each persistent send fills a BaseMessage envelope
 * with status STATUS_SENDING, the current user as sender and owner, and an echo UUID. The typed
 * payload item, carrying the sender's name, head image and role from UserData, is serialized to
 * JSON as the envelope's messageContent. Text goes into the queue directly, while image, voice,
 * video and location messages are wrapped in upload events. The three image overloads chain from
 * Uri to single path to path lists, and updateMessageSendFailed later uses the echo values to mark
 * stalled sends as failed.
 */
package com.pellavex.heartpro.presenter.impl;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.iss.electrocardiogram.sharedPreferences.SPUtil;
import com.support.util.common.GsonUtil;
import com.support.util.common.LogUtil;
import com.support.util.common.StringUtils;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.bean.MyLatLonPoint;
import com.pellavex.heartpro.core.db.MessageDBManager;
import com.pellavex.heartpro.core.event.LoadMsgEvent;
import com.pellavex.heartpro.core.event.NotifyDataChangedEvent;
import com.pellavex.heartpro.core.event.UpLoadLocationPicEvent;
import com.pellavex.heartpro.core.event.UpLoadVideoEvent;
import com.pellavex.heartpro.core.event.UpLoadVoiceEvent;
import com.pellavex.heartpro.core.event.UploadImageEvent;
import com.pellavex.heartpro.core.util.ImageUtil;
import com.pellavex.heartpro.core.widgets.VideoRecordUtil;
import com.pellavex.heartpro.imsdk.Constant.IMConfig;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.pellavex.heartpro.imsdk.Message.ItemImageMessage;
import com.pellavex.heartpro.imsdk.Message.ItemLocationMessage;
import com.pellavex.heartpro.imsdk.Message.ItemTextMessage;
import com.pellavex.heartpro.imsdk.Message.ItemVideoMessage;
import com.pellavex.heartpro.imsdk.Message.ItemVoiceMessage;
import com.pellavex.heartpro.imsdk.Message.MessageReceipt;
import com.pellavex.heartpro.imsdk.Service.MsgService;
import com.pellavex.heartpro.presenter.ChatPresenter;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.activity.photonew.AlbumHelper;
import com.pellavex.heartpro.ui.activity.photonew.ImageBucket;
import com.pellavex.heartpro.ui.activity.photonew.ImageItem;
import com.pellavex.heartpro.view.ChatView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ChatPresenterImpl implements ChatPresenter {
    /**
     * Only the Uri image overload uses this context, for content-resolver queries; profile lookups
     * elsewhere go through App.context.
     */
    private Context mContext = null;
    /**
     * Receives optimistic addMessage calls, input clearing and toasts; it is never null-checked,
     * so the constructor must be given a non-null view.
     */
    private ChatView mChatView = null;
    /**
     * Created lazily by getImageItemList on first use and reused after that.
     */
    private AlbumHelper albumHelper;

    public ChatPresenterImpl(Context context, ChatView chatView) {
        this.mContext = context;
        this.mChatView = chatView;
    }

    @Override
    public void loadLocalMessage(String conversation, int index) {
        LoadMsgEvent event = new LoadMsgEvent();
        event.setConversation(conversation);
        // Requests a page of 40 stored messages starting at index; the event is only queued, so
        // this returns before anything is loaded and hands back no result.
        int count = 40;
        event.setCount(count);
        event.setStart(index);
        MsgService.getInstance().enqueue(event);
    }

    @Override
    public boolean sendMsgText(String conversation, String identity, String content) {

        // The input box is cleared before the message is built, so the text is gone even if a
        // later step throws.
        mChatView.setEditTextNull();

        // This value becomes the echo on both the envelope and the item, while the envelope id is
        // a separate UUID; updateMessageSendFailed matches messages by echo, not by id.
        String requestId = UUID.randomUUID().toString();

        BaseMessage msg = new BaseMessage();
        msg.setId(UUID.randomUUID().toString());
        msg.setType("send_text");
        msg.setConversation(conversation);
        msg.setComand("sendConversationMessage");
        msg.setIdentitys(identity);
        msg.setDurable("true");
        msg.setEcho(requestId);
        msg.setSender(IMConfig.getUserId());
        msg.setMessageStatus(IMConfig.STATUS_SENDING);
        msg.setMessageCode("send_text");
        msg.setOwner(IMConfig.getUserId());
        msg.setCreateTime(String.valueOf(System.currentTimeMillis()));

        ItemTextMessage item = new ItemTextMessage();
        item.setContent(content);
        item.setEcho(requestId);
        item.setPhone(IMConfig.getUserPhone());
        // Profile fields are re-read from UserData on every send; when isExpert is true the role
        // is doctor and expertNo is added, otherwise the role is patient and no expertNo is set.
        item.setFullname(UserData.getInstance(App.context).getString("fullname"));
        item.setHeadImage(UserData.getInstance(App.context).getString("headImage"));
        if(UserData.getInstance(App.context).getBoolean("isExpert"))
        {
            item.setRoleType("doctor");
            item.setExpertNo(UserData.getInstance(App.context).getString("expertNo"));
        }
        else
        {
            item.setRoleType("patient");
        }

        // The whole item, profile included, travels as one Gson JSON string inside messageContent.
        msg.setMessageContent(GsonUtil.GsonToString(item));

        // Queued before being added to the view, and the method then returns true unconditionally;
        // delivery success is only reflected later through the message status.
        MsgService.getInstance().enqueue(msg);

        mChatView.addMessage(msg);
        return true;
    }

    @Override
    public boolean sendMsg(String to, String identity, String type, String content) {

        mChatView.setEditTextNull();

        String requestId = UUID.randomUUID().toString();

        BaseMessage msg = new BaseMessage();
        msg.setId(UUID.randomUUID().toString());
        msg.setType(type);
        msg.setConversation(to);
        msg.setComand("sendConversationMessage");
        msg.setIdentitys(identity);
        msg.setDurable("true");
        msg.setEcho(requestId);
        msg.setSender(IMConfig.getUserId());
        msg.setMessageStatus(IMConfig.STATUS_SENDING);
        msg.setMessageCode(type);
        msg.setOwner(IMConfig.getUserId());
        msg.setCreateTime(String.valueOf(System.currentTimeMillis()));

        msg.setMessageContent(content);

        MsgService.getInstance().enqueue(msg);

        mChatView.addMessage(msg);
        return true;
    }

    @Override
    public boolean sendMsgDelete(String uuid) {

        // Sends a deleteMessage receipt for the given uuid without touching the view; true only
        // means it was queued.
        MessageReceipt msg = new MessageReceipt("deleteMessage",uuid);
        MsgService.getInstance().enqueue(msg);
        return true;
    }


    @Override
    public boolean sendMsgImage(String conversationId, String identity, Uri imageUri) {
        Cursor cursor = null;
        boolean sent = false;
        try {
            // Asks the media store for the file path column and the row id of the image behind the
            // Uri.
            cursor = mContext.getContentResolver().query(imageUri, new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns._ID,}, null, null, null);
            String imagePath = null;
            String thumbPath = null;
            int image_id = -1;
            // A non-null cursor means the Uri resolved through the media store. Otherwise the Uri
            // is treated as a plain file path, checked for existence and used as the image path.
            if (cursor != null) {
                // If the cursor has no rows, moveToFirst returns false and the reads below throw,
                // which the catch turns into a false result.
                cursor.moveToFirst();
                int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                int column_id = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                image_id = cursor.getInt(column_id);
                imagePath = cursor.getString(column_index);
                cursor.close();
                cursor = null;
                //从表中根据图片id获取对应的缩略图路径
                if (image_id >= 0) {
                    // Thumbnail lookup by image id; when no row matches, thumbPath stays null and
                    // the full image is used instead.
                    cursor = mContext.getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Thumbnails.DATA,}, " image_id=?", new String[]{image_id + ""}, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        thumbPath = cursor.getString(0);
                        cursor.close();
                        cursor = null;//设置为null，防止重复关闭
                    }
                }

                // The literal string "null" is treated the same as a missing path.
                if (imagePath == null || imagePath.equals("null")) {
                    mChatView.showToast("找不到图片");
                    return false;
                }
            } else {
                File f = new File(imageUri.getPath());
                if (f.exists() == false) {
                    mChatView.showToast("找不到图片");
                    return false;
                }
                imagePath = f.getAbsolutePath();
            }

            // With no thumbnail found, the full image path doubles as the thumbnail path.
            if (TextUtils.isEmpty(thumbPath)) {
                thumbPath = imagePath;
            }
            sent = sendMsgImage(conversationId, identity, imagePath, thumbPath);
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return sent;
    }

    @Override
    public boolean sendMsgImage(String conversation, String identity, String localImagePath, String localThumbPath) {
        // Wraps the single pair into one-element lists so the list overload does all the work.
        List<String> imagePaths = new ArrayList<>();
        List<String> thumbPaths = new ArrayList<>();
        imagePaths.add(localImagePath);
        thumbPaths.add(localThumbPath);
        return sendMsgImage(conversation, identity, imagePaths, thumbPaths);
    }

    @Override
    public boolean sendMsgImage(String conversation, String identity, List<String> localImagePaths, List<String> localThumbPaths) {
        // Null lists, or an empty image list, return false without touching the view or the queue.
        if (localImagePaths == null || localThumbPaths == null) {
            return false;
        }

        List<UploadImageEvent> uploadImageEventList = new ArrayList<>();
        int length = localImagePaths.size();
        if (length == 0) {
            return false;
        }
        // A missing file does not stop the batch: paths [a (exists), b (missing)] send and show a,
        // toast for b, and return false.
        boolean isAllSuccess = true;
        for (int i = 0; i < length; ++i) {
            String path = localImagePaths.get(i);
            if (path == null || new File(path).exists() == false) {
                mChatView.showToast("文件不存在，无法发送");
                isAllSuccess = false;
                continue;
            }
            UploadImageEvent uploadImageEvent = new UploadImageEvent();

            BaseMessage msg = new BaseMessage();
            String requestId = UUID.randomUUID().toString();
            // Unlike sendMsgText, one UUID serves as id, echo and certificate for each image
            // message.
            msg.setId(requestId);
            msg.setType("send_image");
            msg.setConversation(conversation);
            msg.setComand("sendConversationMessage");
            msg.setIdentitys(identity);
            msg.setDurable("true");
            msg.setEcho(requestId);
            msg.setSender(IMConfig.getUserId());
            msg.setMessageCode("send_image");
            msg.setMessageStatus(IMConfig.STATUS_SENDING);
            msg.setOwner(IMConfig.getUserId());

            msg.setCreateTime(String.valueOf(System.currentTimeMillis()));

            ItemImageMessage item = new ItemImageMessage();
            item.setTimeStamp(System.currentTimeMillis());
            item.setLocalPath(path);
            // The size ratio is computed from the local file and stored in the item before upload.
            float rate = ImageUtil.getImageSizeRatio(path);
            item.setSizeRatio(rate);
            item.setEcho(requestId);
            item.setCertificate(requestId);
            item.setPhone(IMConfig.getUserPhone());
            item.setFullname(UserData.getInstance(App.context).getString("fullname"));
            item.setHeadImage(UserData.getInstance(App.context).getString("headImage"));
            if(UserData.getInstance(App.context).getBoolean("isExpert"))
            {
                item.setRoleType("doctor");
                item.setExpertNo(UserData.getInstance(App.context).getString("expertNo"));
            }
            else
            {
                item.setRoleType("patient");
            }
            msg.setMessageContent(GsonUtil.GsonToString(item));

            uploadImageEvent.setImageMsg(msg);
            uploadImageEventList.add(uploadImageEvent);
            // Each message is shown as it is built, but the upload events are queued only after
            // the loop, so every bubble exists before any upload starts.
            mChatView.addMessage(msg);
        }
        int lenTemp = uploadImageEventList.size();
        for (int k = 0; k < lenTemp; ++k) {
            UploadImageEvent event = uploadImageEventList.get(k);
            // Images reach MsgService as upload events wrapping the message, not as plain
            // messages.
            MsgService.getInstance().enqueue(event);
        }

        uploadImageEventList.clear();

        return isAllSuccess;
    }

    @Override
    public boolean sendMsgVoice(String to, String identity, String audioPath, String recordTime) {
        // Only a null path is rejected; unlike images, the file's existence is not checked here.
        if (audioPath == null) {
            return false;
        }
        BaseMessage msg = new BaseMessage();
        String requestId = UUID.randomUUID().toString();
        msg.setId(requestId);
        msg.setType("send_voice");
        msg.setConversation(to);
        msg.setComand("sendConversationMessage");
        msg.setIdentitys(identity);
        msg.setDurable("true");
        msg.setEcho(requestId);
        msg.setSender(IMConfig.getUserId());
        msg.setMessageCode("send_voice");
        msg.setMessageStatus(IMConfig.STATUS_SENDING);
        msg.setOwner(IMConfig.getUserId());

        msg.setCreateTime(String.valueOf(System.currentTimeMillis()));
        ItemVoiceMessage item = new ItemVoiceMessage();
        item.setFilePath(audioPath);
        // The recording length is stored exactly as the caller's string.
        item.setTime(recordTime);
        item.setEcho(requestId);
        item.setCertificate(requestId);
        item.setPhone(IMConfig.getUserPhone());
        item.setFullname(UserData.getInstance(App.context).getString("fullname"));
        item.setHeadImage(UserData.getInstance(App.context).getString("headImage"));
        if(UserData.getInstance(App.context).getBoolean("isExpert"))
        {
            item.setRoleType("doctor");
            item.setExpertNo(UserData.getInstance(App.context).getString("expertNo"));
        }
        else
        {
            item.setRoleType("patient");
        }
        msg.setMessageContent(GsonUtil.GsonToString(item));

        UpLoadVoiceEvent event = new UpLoadVoiceEvent();
        event.setVoiceMsg(msg);

        MsgService.getInstance().enqueue(event);

        mChatView.addMessage(msg);

        return true;
    }

    @Override
    public boolean sendVideo(String to, String identity, String videoPath, String firstImagePath) {
        if (videoPath == null) {
            return false;
        }

        // The log line below labels wh[0] as width and wh[1] as height; a null result aborts the
        // send with false.
        int[] wh = VideoRecordUtil.getVideoRawData(videoPath);
        if (wh == null) {
            return false;
        }
        // A zero height is replaced by 1 to avoid dividing by zero, which makes the ratio equal to
        // the width.
        if (wh != null && wh[1] == 0) {
            wh[1] = 1;
        }
        // Ratio rounded half-up to four places: 1280 x 720 gives 1.7777… and then 1.7778 before
        // conversion to float.
        BigDecimal bd = new BigDecimal(wh[0] * 1.0 / wh[1]);
        bd = bd.setScale(4, BigDecimal.ROUND_HALF_UP);
        float rate = bd.floatValue();
        LogUtil.e("sjm", "send w=" + wh[0] + " h=" + wh[1] + " r=" + rate);
        BaseMessage msg = new BaseMessage();
        String requestId = UUID.randomUUID().toString();
        msg.setId(requestId);
        msg.setType("send_video");
        msg.setConversation(to);
        msg.setComand("sendConversationMessage");
        msg.setIdentitys(identity);
        msg.setDurable("true");
        msg.setEcho(requestId);
        msg.setSender(IMConfig.getUserId());
        msg.setMessageCode("send_video");
        msg.setMessageStatus(IMConfig.STATUS_SENDING);
        msg.setOwner(IMConfig.getUserId());

        msg.setCreateTime(String.valueOf(System.currentTimeMillis()));
        ItemVideoMessage item = new ItemVideoMessage();
        item.setFilePath(videoPath);
        item.setFirstPicFilePath(firstImagePath);
        item.setSizeRatio(rate);
        item.setEcho(requestId);
        item.setCertificate(requestId);
        item.setPhone(IMConfig.getUserPhone());
        item.setFullname(UserData.getInstance(App.context).getString("fullname"));
        item.setHeadImage(UserData.getInstance(App.context).getString("headImage"));
        if(UserData.getInstance(App.context).getBoolean("isExpert"))
        {
            item.setRoleType("doctor");
            item.setExpertNo(UserData.getInstance(App.context).getString("expertNo"));
        }
        else
        {
            item.setRoleType("patient");
        }
        msg.setMessageContent(GsonUtil.GsonToString(item));

        UpLoadVideoEvent event = new UpLoadVideoEvent();
        event.setVideoMsg(msg);

        MsgService.getInstance().enqueue(event);

        mChatView.addMessage(msg);

        return true;
    }


    @Override
    public boolean sendMsgLocation(String to, String identity, String firstImagePath, MyLatLonPoint myLatLonPoint) {
        try {
            // Both a non-empty snapshot path and a point are required; otherwise, or on any
            // exception, nothing is queued or shown and false is returned.
            if (!StringUtils.isEmpty(firstImagePath) && myLatLonPoint != null) {

                BaseMessage msg = new BaseMessage();
                String requestId = UUID.randomUUID().toString();
                msg.setId(requestId);
                msg.setType("send_location");
                msg.setConversation(to);
                msg.setComand("sendConversationMessage");
                msg.setIdentitys(identity);
                msg.setDurable("true");
                msg.setEcho(requestId);
                msg.setSender(IMConfig.getUserId());
                msg.setMessageCode("send_location");
                msg.setMessageStatus(IMConfig.STATUS_SENDING);
                msg.setOwner(IMConfig.getUserId());

                msg.setCreateTime(String.valueOf(System.currentTimeMillis()));
                ItemLocationMessage item = new ItemLocationMessage();
                item.setMyLatLonPoint(myLatLonPoint);
                item.setFirstPicFilePath(firstImagePath);
                // The ratio comes from the snapshot image file, the same way as for picture
                // messages.
                item.setSizeRatio(ImageUtil.getImageSizeRatio(firstImagePath));
                item.setEcho(requestId);
                item.setCertificate(requestId);
                item.setPhone(IMConfig.getUserPhone());
                msg.setMessageContent(GsonUtil.GsonToString(item));

                UpLoadLocationPicEvent event = new UpLoadLocationPicEvent();
                event.setLocationMsg(msg);

                MsgService.getInstance().enqueue(event);

                mChatView.addMessage(msg);

                return true;
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public boolean sendMsgWriting(String to, String identity) {
        try {
            // Typing signal: durable is false, and there is no id, echo or status, so it is never
            // added to the view and updateMessageSendFailed cannot match it.
            BaseMessage msg = new BaseMessage();
            msg.setConversation(to);
            msg.setComand("sendConversationMessage");
            msg.setIdentitys(identity);
            msg.setDurable("false");
            msg.setSender(IMConfig.getUserId());

            Map map = new HashMap();
            map.put("fullname", UserData.getInstance(App.context).getString("fullname"));
            map.put("headImage", UserData.getInstance(App.context).getString("headImage"));
            if(UserData.getInstance(App.context).getBoolean("isExpert"))
            {
                map.put("roleType", "doctor");
                map.put("expertNo", UserData.getInstance(App.context).getString("expertNo"));
            }
            else
            {
                map.put("roleType", "patient");
            }
            // Unlike the item-based sends, this payload is a plain map serialized with fastjson.
            msg.setMessageContent(JSON.toJSONString(map));
            msg.setMessageCode("writing");
            MsgService.getInstance().enqueue(msg);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean sendMsgAddpointment(String to, String identity) {
        try {
            // Same transient shape as the typing signal, with an empty JSON object as payload and
            // code addpointment.
            BaseMessage msg = new BaseMessage();
            msg.setConversation(to);
            msg.setComand("sendConversationMessage");
            msg.setIdentitys(identity);
            msg.setDurable("false");
            msg.setSender(IMConfig.getUserId());
            msg.setMessageContent("{}");
            msg.setMessageCode("addpointment");
            MsgService.getInstance().enqueue(msg);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean sendMsgConnectPatch(String to, String identity) {
        try {

            // Built like sendMsgText, but marked noSave and not added to the view; the text joins
            // the full name, a fixed phrase and the Bluetooth device name from SPUtil.
            String requestId = UUID.randomUUID().toString();

            BaseMessage msg = new BaseMessage();
            msg.setNoSave(true);
            msg.setId(UUID.randomUUID().toString());
            msg.setType("send_text");
            msg.setConversation(to);
            msg.setComand("sendConversationMessage");
            msg.setIdentitys(identity);
            msg.setDurable("true");
            msg.setEcho(requestId);
            msg.setSender(IMConfig.getUserId());
            msg.setMessageStatus(IMConfig.STATUS_SENDING);
            msg.setMessageCode("send_text");
            msg.setOwner(IMConfig.getUserId());

            msg.setCreateTime(String.valueOf(System.currentTimeMillis()));
            ItemTextMessage item = new ItemTextMessage();

            item.setContent(IMConfig.getFullName() + " 用户连接了心电设备" + new SPUtil(App.context).getBluetoothName());
            item.setEcho(requestId);
            item.setPhone(IMConfig.getUserPhone());
            item.setFullname(UserData.getInstance(App.context).getString("fullname"));
            item.setHeadImage(UserData.getInstance(App.context).getString("headImage"));
            if(UserData.getInstance(App.context).getBoolean("isExpert"))
            {
                item.setRoleType("doctor");
                item.setExpertNo(UserData.getInstance(App.context).getString("expertNo"));
            }
            else
            {
                item.setRoleType("patient");
            }
            msg.setMessageContent(GsonUtil.GsonToString(item));

            MsgService.getInstance().enqueue(msg);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 更新消息发送失败的状态到本地
     */
    @Override
    public boolean updateMessageSendFailed(final List<BaseMessage> messages)
    {
        // A fresh single-thread executor per call; shutdown right after execute still lets the
        // submitted task finish, then the thread ends.
        ScheduledExecutorService fixedThreadPool = Executors.newSingleThreadScheduledExecutor();
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                List<String> echoList = new ArrayList<String>();
                // Collects echoes only from messages still marked sending that have a non-empty
                // echo.
                for (BaseMessage msg: messages) {
                    if(msg.getMessageStatus() == IMConfig.STATUS_SENDING && !StringUtils.isEmpty(msg.getEcho()))
                    {
                        echoList.add(msg.getEcho());
                    }
                }
                if(echoList.size()>0) {
                    // The database update runs first; in-memory statuses change only when it
                    // reports success.
                    boolean isSucces = MessageDBManager.updateMessageSendFailed(echoList);
                    if(isSucces)
                    {
                        for (BaseMessage msg: messages) {
                            // The same filter is reapplied so exactly the messages whose echoes
                            // went to the database are flipped to STATUS_FAIL; this mutates the
                            // caller's objects on the worker thread.
                            if(msg.getMessageStatus() == IMConfig.STATUS_SENDING && !StringUtils.isEmpty(msg.getEcho()))
                            {
                                msg.setMessageStatus(IMConfig.STATUS_FAIL);
                            }
                        }
                        // Posted so subscribers refresh their display after the status change.
                        EventBus.getDefault().post(new NotifyDataChangedEvent());
                    }
                }
            }
        });
        fixedThreadPool.shutdown();
        // Returns false on every call, before the task has run; the outcome is visible only
        // through the posted event.
        return false;
    }



    @Override
    public void toTouch(String conversation, String identity) {
        // Transient signal with code touch and an empty payload; identitys is the current user id,
        // and unlike the typing signal it is shown in the view.
        BaseMessage msg = new BaseMessage();
        msg.setConversation(conversation);
        msg.setComand("sendConversationMessage");
        msg.setIdentitys(IMConfig.getUserId());
        msg.setDurable("false");
        msg.setSender(IMConfig.getUserId());
        msg.setMessageContent("{}");
        msg.setMessageCode("touch");
        MsgService.getInstance().enqueue(msg);
        mChatView.addMessage(msg);
    }

    @Override
    public void toLife(String conversation, String identity) {
        // Same as toTouch, with code life.
        BaseMessage msg = new BaseMessage();
        msg.setConversation(conversation);
        msg.setComand("sendConversationMessage");
        msg.setIdentitys(IMConfig.getUserId());
        msg.setDurable("false");
        msg.setSender(IMConfig.getUserId());
        msg.setMessageContent("{}");
        msg.setMessageCode("life");
        MsgService.getInstance().enqueue(msg);
        mChatView.addMessage(msg);
    }

    @Override
    public List<ImageItem> getImageItemList() {
        // The helper is created and initialized only once, on the first call.
        if(albumHelper == null)
        {
            albumHelper = AlbumHelper.getInstance();
            albumHelper.init(App.context);
        }
        // Returns the first bucket's image list, or null when there are no buckets, so callers
        // must handle null.
        List<ImageBucket> imageBucketList = albumHelper.getImagesBucketList(true);
        if(imageBucketList != null && imageBucketList.size()>0)
        {
            return imageBucketList.get(0).imageList;
        }
        return  null;
    }

}
