package com.pellavex.heartpro.bean.HttpEntity;

import java.io.Serializable;

public class LiveChatEntity implements Serializable {
    public String fullname;//发言者名字
    public String headImage;//头像信息
    /**
     * phone identifies the receiver, not the speaker. The speaker is known only by fullname and
     * headImage.
     */
    public String phone;//消息接收者id
    public String createTime;//消息创建时间
    public int id;//消息ID
    public String content;//消息内容
    public String imgUrl;//消息国片url ，如果是文本消息，该字段为空

    public String liveNo;//直播编号
    public String messageboardNo;//留言板编号
}
