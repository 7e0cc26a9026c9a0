/*
 * Holds the IM layer's shared static configuration: the connection address, image size bounds,
 * message status codes, preference keys and the string message codes compared against incoming and
 * outgoing messages. The user, account and logout getters cache values read through SPUtils with
 * App.context in public static fields. Other code can write any of these fields directly. Apart
 * from the logout getter, each getter goes back to preferences only while its cached value is
 * empty or null. App.context must be set before the first getter call.
 */
package com.pellavex.heartpro.imsdk.Constant;

import android.content.Context;
import android.text.TextUtils;

import com.support.util.common.GsonUtil;
import com.support.util.common.SPUtils;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.bean.HttpEntity.AccountEntity;

/**
 * IM配置文件
 */
public class IMConfig {
    /**
     * Shared context assigned by other code; nothing in this class reads or sets it.
     */
    public static Context serviceContext;

    /**
     * 连接地址
     */
     public static final String address = "ws://203.0.113.10:9090/websocket";
    /**
     * 图片最大宽度
     */
    public static int MAX_IMAGE_WIDTH = 360;
    /**
     * Image width and height bounds: 360 is the upper limit and 240 the lower. These fields are
     * not final, so other code can change them at runtime.
     */
    public static int MAX_IMAGE_HEIGHT = 360;
    public static int MIN_IMAGE_WIDTH = 240;
    public static int MIN_IMAGE_HEIGHT = 240;

    /**
     * 主动断开标记  - "1" 主动断开  "0" 其他情况
     */
    public static String IS_ACTIVE_LOGINOUT = "0";

    /**
     * 消息发送状态
     */
    public static final int STATUS_SENDING = 0;
    /**
     * Status codes for an outgoing message: 0 while sending, -1 failed, 1 succeeded. The send
     * acknowledgements handled in MessageListener report success or failure against these states.
     */
    public static final int STATUS_FAIL = -1;
    public static final int STATUS_SUCCESS = 1;

    //登录名
    public static final String USER_NAME = "user_name";
    //登录密码
    public static final String PASSWORD = "pass_word";
    //用户全名
    public static final String FULL_NAME = "full_name";
    //对方id
    public static final String OTHER_PARTY_ID = "other_party_id";
    /**
     * Preference keys under which the login data is stored and read by the getters below. The
     * account info entry holds a JSON string.
     */
    public static final String ACCOUNT_ONFO = "account_info";
    public static final String PHONE = "phone";

    //主动断开
    public static final String ACTIVE_LOGINOUT = "active_loginout";

    /**
     * In-memory caches for the preference values. An empty string, or null for the account, means
     * not loaded yet, and that is what makes the getter read preferences again.
     */
    public static String VAR_USER_NAME="";
    public static String VAR_PASSWORD="";
    public static String VAR_FULL_NAME="";
    public static String VAR_OTHER_PARTY_ID="";
    public static AccountEntity VAR_ACCOUNT_INFO=null;
    public static String VAR_PHONE="";


    /**
     * Returns the cached user name and loads it from preferences, with a default of "", while the
     * cache is empty. If preferences hold nothing, the result stays empty and the next call tries
     * again. Once it is non-empty, later preference changes are not seen until the field is
     * cleared. MessageListener compares this value with the sender to tell the user's own messages
     * apart.
     */
    public static String getUserId(){
        if(TextUtils.isEmpty(VAR_USER_NAME)){
            VAR_USER_NAME=(String) SPUtils.get(App.context,USER_NAME,"");
        }
        return VAR_USER_NAME;
    }
    /**
     * Uses the same lazy load as getUserId, for the full name.
     */
    public static String getFullName(){
        if(TextUtils.isEmpty(VAR_FULL_NAME)){
            VAR_FULL_NAME=(String) SPUtils.get(App.context,FULL_NAME,"");
        }
        return VAR_FULL_NAME;
    }

    /**
     * Uses the same lazy load, for the phone number.
     */
    public static String getUserPhone(){
        if(TextUtils.isEmpty(VAR_PHONE)){
            VAR_PHONE=(String) SPUtils.get(App.context,PHONE,"");
        }
        return VAR_PHONE;
    }

    /**
     * Uses the same lazy load, for the other party's id.
     */
    public static String getOtherPartyId(){
        if(TextUtils.isEmpty(VAR_OTHER_PARTY_ID)){
            VAR_OTHER_PARTY_ID=(String) SPUtils.get(App.context,OTHER_PARTY_ID,"");
        }
        return VAR_OTHER_PARTY_ID;
    }

    /**
     * Deserializes the stored JSON into an AccountEntity on first use and caches it. It reloads
     * only while the cache is null.
     */
    public static AccountEntity getAccountInfo(){
        if(VAR_ACCOUNT_INFO==null){
            String content=(String) SPUtils.get(App.context,ACCOUNT_ONFO,"");
            VAR_ACCOUNT_INFO= GsonUtil.GsonToBean(content,AccountEntity.class);
        }
        return VAR_ACCOUNT_INFO;
    }

    /**
     * Unlike the other getters, this one reads the preference on every call, with a default of
     * "0", and copies it into IS_ACTIVE_LOGINOUT when the two differ. Example: stored "1" with the
     * field at "0" sets the field to "1" and returns "1". A direct write to the field alone is
     * therefore overwritten at the next call.
     */
    public static String getIsActiveLoginout() {
        String cache=(String) SPUtils.get(App.context,ACTIVE_LOGINOUT,"0");
        if(!cache.equals(IS_ACTIVE_LOGINOUT)){
            IS_ACTIVE_LOGINOUT=cache;
        }
        return IS_ACTIVE_LOGINOUT;
    }

    /**
     * General yes/no flags encoded as the strings "1" and "0", the same encoding the logout flag
     * uses.
     */
    public static final String YES="1";
    public static final String NO="0";

    /**
     * Video call outcome codes. 0 to 2 are for calls this side sent: answered, unanswered,
     * rejected.
     */
    public static final String VIDEOPHONE_SEND_ANSWER="0";
    public static final String VIDEOPHONE_SEND_NO_ANSWER="1";
    public static final String VIDEOPHONE_SEND_REJECT="2";

    /**
     * 3 to 5 are the same three outcomes for calls this side received.
     */
    public static final String VIDEOPHONE_RECEIVE_ANSWER="3";
    public static final String VIDEOPHONE_RECEIVE_NO_ANSWER="4";
    public static final String VIDEOPHONE_RECEIVE_REJECT="5";



    /**
     * 消息接收广播
     */
    public static final String RECEIVE_MSG="com.pellavex.heartpro.imsdk.receive.msg";

    /**
     * Message codes are compared with BaseMessage.getMessageCode(). The clientOnline code is
     * checked together with the sender "system".
     */
    public static final String MESSAGE_TYPE_CLIENTONLINE="clientOnline";
    //1.1话题开始
    public static final String MESSAGE_TYPE_WELCOME = "welcome";
    //图文消息
    public static final String MESSAGE_TYPE_RECEIVE_IMAGE_TEXT = "imageText";
    //1.3 文字消息
    public static final String MESSAGE_TYPE_RECEIVE_TEXT = "text";
    //1.4.1 语音消息
    public static final String MESSAGE_TYPE_RECEIVE_VOICE = "voice";
    //1.4.2 图片消息
    public static final String MESSAGE_TYPE_RECEIVE_IMAGE = "image";
    //1.4.3 视频消息
    public static final String MESSAGE_TYPE_RECEIVE_VIDEO = "video";

    public static final String MESSAGE_TYPE_FILE = "file";

    //视频接听
    public static final String MESSAGE_TYPE_RECEIVE_VIDEOTELEPHONE = "videotelephone";
    //视频接听反馈
    public static final String MESSAGE_TYPE_RECEIVE_VIDEOTELEPHONE_BACKSTATUS = "videoteleback";

    //1.4.4 触碰消息
    public static final String MESSAGE_TYPE_RECEIVE_TOUCH = "touch";
    //1.4.5 生命体征
    public static final String MESSAGE_TYPE_RECEIVE_LIFE = "life";
    //1.4.6 地理位置
    public static final String MESSAGE_TYPE_RECEIVE_LOCATION = "location";
    //1.4.7 正在输入
    public static final String MESSAGE_TYPE_WRITING = "writing";

    public static final String MESSAGE_TYPE_CONNECT_PATCH = "connect_patch";

    //2.1 发送文本消息
    public static final String MESSAGE_TYPE_SEND_TEXT = "send_text";
    //2.2 发送图片消息
    public static final String MESSAGE_TYPE_SEND_IMAGE = "send_image";
    //2.3 发送地理位置消息
    public static final String MESSAGE_TYPE_SEND_LOCATION = "send_location";
    //2.4 发送语音消息
    public static final String MESSAGE_TYPE_SEND_VOICE = "send_voice";
    //2.5 发送视频消息
    public static final String MESSAGE_TYPE_SEND_VIDEO = "send_video";

    //卡片信息开始标注
    //静息提示
    public static final String MESSAGE_TYPE_CARD_TIPS = "card_tips";
    //活动提示
    public static final String MESSAGE_TYPE_CARD_TIPS2 = "card_tips2";
    //视频聊一聊
    public static final String MESSAGE_TYPE_CARD_VIDEO = "card_video";
    //导航
    public static final String MESSAGE_TYPE_CARD_NAVIGATE = "card_navigate";
    //智能问诊
    public static final String MESSAGE_TYPE_CARD_QUESTION = "IntelligentQuestion";
    //症状描述
    public static final String MESSAGE_TYPE_CARD_DSC = "card_symDsc";
    //语音识别
    public static final String MESSAGE_TYPE_CARD_AUDIO = "card_audio";
    //历史提示(预约)
    public static final String MESSAGE_TYPE_CARD_RESERVATION = "card_reservation";
    //历史提示（日程）
    public static final String MESSAGE_TYPE_CARD_TIMETABLE = "card_timetable";
    //天气
    public static final String MESSAGE_TYPE_CARD_WEATHER = "card_weather";
    //语音电话
    public static final String MESSAGE_TYPE_CARD_PHONE = "card_phone";
    //直播
    public static final String MESSAGE_TYPE_CARD_LIVE = "card_live";
    //支付
    public static final String MESSAGE_TYPE_CARD_PAY = "card_pay";
    //亲友
    public static final String MESSAGE_TYPE_CARD_RELATIVE = "card_relative";
    //监护仪器的报告
    public static final String MESSAGE_TYPE_CARD_REPORT = "monitorReport";
    //智能问诊医生结合的
    public static final String MESSAGE_TYPE_CARD_DOC= "taskSuggest";
    //监护仪器特有的支付卡片
    public static final String MESSAGE_TYPE_CARD_MINDRAY_PAY="card_mindrayPay";
    //监护仪器特有的报告卡片
    public static final String MESSAGE_TYPE_CARD_MINDRAY_REPORT="mindrayReport";
    //咨询医生
    public static final String MESSAGE_TYPE_CONSULT_SERVICE="consultService";
    //服务开始
    public static final String MESSAGE_TYPE_ORDER_SERVICE = "orderService";
    //系统通知
    public static final String MESSAGE_TYPE_SYSTEM ="system";
    //任务
    public static final String MESSAGE_TYPE_TASK="task";
    //评价
    public static final String MESSAGE_TYPE_EVALUATE="taskEvaluate";
    //发送视频消息
    public static final String MESSAGE_TYPE_SEND_VIDEOTELEPHONE = "send_video_telephone";
    //发送反馈消息
    public static final String MESSAGE_TYPE_SEND_VIDEOTELEPHONE_BACKSTATUS = "send_video_telephone_backstatus";

    //添加预约
    public static final String MESSAGE_TYPE_ADDPOINTMENT = "addpointment";

    //医生加入
    public static final String MESSAGE_TYPE_DOCTOR_JOIN="doctor_join";
}
