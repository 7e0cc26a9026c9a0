package com.pellavex.heartpro.presenter;

import android.net.Uri;

import com.pellavex.heartpro.bean.MyLatLonPoint;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.pellavex.heartpro.ui.activity.photonew.ImageItem;

import java.util.List;

/**
 * 聊天界面 Presenter 接口
 */
public interface ChatPresenter {
    void toTouch(String from_id, String message);
    void toLife(String to_id, String msgId);
    boolean sendMsg(String msgId,String msgType,String fromId,String toId);

	/**
	 * 发送文本消息
	 * @param fromId
	 * @param toId
	 * @param message
	 * @return
	 */
    boolean sendMsgText(String fromId, String toId, String message);

	/**
	 * 发送位置消息
	 *
	 * @param fromId   发送方ID
	 * @param toId     接收方ID
	 * @param address  地址位置
	 * @param latLonPoint 位置经纬度
	 * @return
	 */
	boolean sendMsgLocation(String fromId, String toId, String address,MyLatLonPoint latLonPoint);
	
	/**
	 * 发送语音消息
	 * @param fromId
	 * @param toId
	 * @param voicePath
	 * @param voiceTime
	 * @return
	 */
    boolean sendMsgVoice(String fromId, String toId, String voicePath, String voiceTime);

	/**
	 * 发送视频消息
	 * @param fromId   来源id
	 * @param toId     目标id
	 * @param imgPath  图片路径
	 * @param time     视频时长
	 * @return
	 */
    boolean sendVideo(String fromId, String toId, String imgPath, String time);
    /**
     * Overloads: one thumbnail and original path pair, two path lists, or an image id with a
     * content Uri.
     */
    boolean sendMsgImage(String fromId, String toId, String smallPath, String originalPath);
    boolean sendMsgImage(String fromId, String toId, List<String> smallList, List<String> originalUrl);
    boolean sendMsgImage(String imgId, String fromId, Uri targetUri);
    /**
     * Loads stored messages for targetId one page at a time; it returns nothing, so results arrive
     * elsewhere.
     */
    void loadLocalMessage(String targetId, int page);
	/**
	 * 拼接图片、视频数据源
	 *
	 * @return
	 */
    List<ImageItem> getImageItemList();
	/***
	 * 更新发送失败的消息
	 *
	 * @param listMsg
	 * @return
	 */
    boolean updateMessageSendFailed(List<BaseMessage> listMsg);
	/**
	 * Like the other send methods these return boolean, but they take no message body, only ids,
	 * types or an account.
	 */
	boolean sendMsgWriting(String fromId, String account);
	boolean sendMsgConnectPatch(String msgType, String tochatNum);
	boolean sendMsgAddpointment(String msgType, String tochatNum);
	boolean sendMsgDelete(String msgId);

}
