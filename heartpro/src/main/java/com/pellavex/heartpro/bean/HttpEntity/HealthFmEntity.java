package com.pellavex.heartpro.bean.HttpEntity;

import java.io.Serializable;
import java.util.List;

/**
 * One knowledge item as the server sends it. Nested items reuse this same shape through list.
 */
public class HealthFmEntity implements Serializable {
    public String specialColumnNo;
    public String title;
    public double price;
    public String link;
    public String preImage;//图片
    public String status;
    public String knowledgeType;//public_class 线下公开课 private_class 线下私密课 video 视频 live 直播 radio 音频 imageText 图文 specialColumn 专栏 secretSchool 私密学院
    public String createTime;
    public String subType;
    public String type;
    public String introduction;//专栏简介
    public String statement;//购买须知
    public String suitablePeople;//适宜人群
    public String audioNo;
    public String keyword;
    public List<HealthFmEntity> list;
    public List<LiveChannelEntity> channelArray;
    public boolean chargeStatus;
    public boolean vip;//是否是vip 价格
    public String shortWord;//简介
    public String commentaryAccount;//解说人
    public String imageTextNo;
    public int id;
    public boolean free;//false 付费 true 免费
    public boolean singlePay;//专栏中的单个内容 选择单独购买时设置为true
    public String permission;//查看资源的权限状态(launch发布、pass审核通过、private保持私密)
    public String liveNo;//直播编号
    public String startTime;//直播开始时间

    @Override
    public boolean equals(Object o) {
        // Two items are equal when their link strings match, so List contains, indexOf and remove
        // find items by link. This call needs link set on this instance. Any other object type
        // falls back to identity.
        if (o instanceof HealthFmEntity) {
            return link.equals(((HealthFmEntity) o).link);
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return link == null ? 0 : link.hashCode();
    }
}
