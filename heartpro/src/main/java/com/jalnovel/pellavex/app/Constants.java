/*
 * Holds app-wide constants: image sizing values, the upload directory on external storage, a
 * header name, and the URLs of the server endpoints the app calls. Most endpoints are built by
 * adding paths to SERVER_INTERFACE, which is SERVER_DOMAIN on port 8081, so changing the domain
 * moves them all together. A few use other ports or fixed hosts and must be changed on their own.
 * The one method, staticDataOfCode, posts a lookup request and hands the reply to the caller's
 * handler.
 */
package com.jalnovel.pellavex.app;

import android.os.Environment;

import com.loopj.android.http.ResponseHandlerInterface;

public class Constants {

    public static final float NOTICE_ASPECT_RATIO = 0.5f;
    public static final int DRUG_ICON_SIZE = 500;
    public static final int USER_ICON_SIZE = 120;

    /**
     * Resolved once, when the class loads, from the external storage root plus a pellavex folder;
     * the trailing slash lets callers append a file name directly.
     */
    public static final String UPLOAD_FILE_DIR_PATH = Environment
            .getExternalStorageDirectory().getPath() + "/pellavex/";

    /**
     * A header name, not an endpoint; apart from this, project and the upload path, every String
     * here is a URL.
     */
    public static final String HEADER_UUID = "X-Auth-Uuid";

    public static final String SERVER_DOMAIN = "http://app-server.example";
    public static final String SERVER_INTERFACE = SERVER_DOMAIN + ":8081";

    public static final String logoInfo = SERVER_INTERFACE + "/regist/logoInfo";
    /**
     * Ends with a query key, so the caller appends the user's UUID; order_doctor2,
     * family_qrcode_img and the slash-ended shareInfo and payment URLs follow the same
     * append-a-value pattern.
     */
    public static final String doctor_url = SERVER_DOMAIN + "/mobileapp3/doctorinfo.php?userUuid=";
    public static final String find_url = SERVER_DOMAIN + "/mobileapp2/discover.php";
    public static final String login = SERVER_INTERFACE + "/regist/patient/login3";
    /**
     * Uses the domain on port 8080 rather than SERVER_INTERFACE, so changing the port in
     * SERVER_INTERFACE does not move this endpoint.
     */
    public static final String feedback = SERVER_DOMAIN + ":8080/setting/feedback";

    /**
     * Fixed host over HTTPS on its own port, independent of SERVER_DOMAIN.
     */
    public static final String send_pincode = "https://sms-gateway.example:8843/regist/patient/sendPincode.json";
    public static final String reply = SERVER_INTERFACE + "/regist/reply";
    public static final String hello = SERVER_INTERFACE + "/regist/sendWelcomeMsg";
    public static final String outline = SERVER_INTERFACE + "/regist/sendOutlineMsg";
    public static final String activity = SERVER_INTERFACE + "/regist/activity";
    public static final String advertise = SERVER_INTERFACE + "/regist/advertise";
    public static final String get_status = SERVER_INTERFACE + "/regist/patient/convStatus";
    public static final String fullname = SERVER_INTERFACE + "/regist/patient/fullname";

    public static final String update_status = SERVER_INTERFACE + "/regist/patient/update/convStatus";
    public static final String get_info = SERVER_INTERFACE + "/userInfo";
    public static final String update_info = SERVER_INTERFACE + "/regist/patient/update/baseinfo";
    public static final String update_fullname = SERVER_INTERFACE + "/patient/updateUserInfo";
    public static final String identifiedApply = SERVER_INTERFACE + "/regist/identifiedApply";

    public static final String update_location = SERVER_INTERFACE + "/regist/patient/location/update";
    public static final String registAccid = SERVER_INTERFACE + "/yunxin/registAccid";

    public static final String timeLineNotices = SERVER_INTERFACE + "/timeLineNotices";

    public static final String queryDoctorsLocationByCity = SERVER_INTERFACE + "/patient/queryDoctorsLocationByCity";

    /**
     * 问诊
     */
    public static final String quickwords = SERVER_INTERFACE + "/regist/patient/quickwords.json";
    public static final String query_order = SERVER_INTERFACE + "/question/queryQuestionByConvId";
    public static final String order_patient = SERVER_INTERFACE + "/question/patientHisQuestions.json";
    public static final String order_doctor = SERVER_INTERFACE + "/question/answerHisQuestions.json";
    public static final String order_doctor2 = SERVER_INTERFACE + "/question/answerQuestions.json?type=";
    public static final String accept_order = SERVER_INTERFACE + "/question/acceptQuestion";
    public static final String eval_order = SERVER_INTERFACE + "/question/evalQuestion";
    public static final String close_order = SERVER_INTERFACE + "/question/closeQuestion";

    /**
     * 家庭账号
     */
    public static final String family_qrcode_img = SERVER_INTERFACE + "/regist/patient/group/family/groupIdImage.img?userId=";
    public static final String family_members = SERVER_INTERFACE + "/regist/patient/group/family/members.json";
    public static final String join_family = SERVER_INTERFACE + "/regist/patient/group/family/addMember";

    public static final String saveMindrayUserInformation = SERVER_INTERFACE + "/regist/patient/saveMindrayUserInformation";
    public static final String check_update = SERVER_INTERFACE + "/version/currVersion.json";

    /********************
     * 战友部分接口
     ********************/
    public static final String project = "pellavex";

    /**
     * These endpoints point at fixed IP hosts with their own ports, so changing SERVER_DOMAIN
     * leaves them unchanged.
     */
    public static final String ecghr = "http://203.0.113.10:8081/ecgDataMvc/mqtt/sendEcgData";
    public static final String addEcgData = "http://203.0.113.10:8081/ecgDataMvc/ecgData/addEcgData";

    public static final String addAbnormalEvent = "http://203.0.113.10:8081/ecgDataMvc/ecgData/addAbnormalEvent";
    public static final String addMindrayFile = "http://203.0.113.10:8081/mindrayMvc/mindrayFile/addMindrayFile";
    public static final String queryExpertsByMultipleAttr = "http://203.0.113.30:8080/expertMvc/expert/queryExpertsByMultipleAttr";

    public static final String addFile = "http://203.0.113.20/filestoreageMvc/filestoreage/addFile";

    /**
     * Creates a new AsyncHttpClient on each call and posts project, type and code as form
     * parameters to a fixed host. The call returns at once, and the outcome reaches the caller
     * only through responseHandler's callbacks.
     */
    public static void staticDataOfCode(String type, String code, ResponseHandlerInterface responseHandler) {
        com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("project", project);
        params.put("type", type);
        params.put("code", code);
        client.post("http://203.0.113.10:8080/resourceMvc/resource/staticDataOfCode", params, responseHandler);
    }

    //聊天室
    public static final String createChannel = SERVER_INTERFACE + "/yunxin/createChannel";
    public static final String lives = SERVER_INTERFACE + "/yunxin/allChannelList";
    public static final String closeChannel = SERVER_INTERFACE + "/yunxin/closeChannel";
    public static final String updateViewCount = SERVER_INTERFACE + "/yunxin/updateViewCount";

    //会议中心
    public static final String shareInfo = SERVER_INTERFACE + "/regist/createInvite/";

    //支付
    public static final String pay_url = SERVER_INTERFACE + "/pay/index/";
    //支付，Native
    public static final String pay_native_url = SERVER_INTERFACE + "/pingxx/index/";

    //会议中心
    public static final String activitys = SERVER_INTERFACE + "/regist/allActivitys";

    //我的
    public static final String showIdentifiedInfo = SERVER_INTERFACE + "/regist/showIdentifiedInfo";

    //用户协议
    public static final String user_agreement = "http://www.app-site.example/customerservice/protocol.html";

    //荣联
    public static final String callback = "http://203.0.113.40/yuntongxun/rest_demo/Demo/CallBack.php";


}
