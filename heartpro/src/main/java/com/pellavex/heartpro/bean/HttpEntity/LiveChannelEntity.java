package com.pellavex.heartpro.bean.HttpEntity;

import java.io.Serializable;

public class LiveChannelEntity implements Serializable {


    public boolean selected;//是否选中
    public String name;//频道名称
    public String preImg;//图片
    public String createTime;//创建时间
    public String channelNo;// 频道编号
    public String liveNo;// 直播编号
    public int id;//频道ID
    public int status;//激活状态，0 为锁定  -1 为禁用
    public int type;//频道类型
    public String rtmpPullUrl;//rtmp拉流地址
    /**
     * Online state is in channelStats.status. It is separate from the activation status above, and
     * a channel can hold both at once.
     */
    public ChannelStats channelStats;
    public String hlsPullUrl;//拉流地址
    public String httpPullUrl;
    /**
     * A non-static inner class, so each instance is tied to an enclosing LiveChannelEntity.
     */
    public class ChannelStats implements Serializable {
        public int status;//频道的状态，0 离线, 1 在线
    }


}
