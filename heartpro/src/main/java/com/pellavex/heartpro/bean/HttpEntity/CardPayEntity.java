/*
 * Serializable holder for the fields of one payment order, sent or passed between screens as a
 * single object. Every field is public and mutable, and only OrderOrigin has a default value,
 * "user".
 */
package com.pellavex.heartpro.bean.HttpEntity;

import java.io.Serializable;

/**
 *  新格式支付对象
 */
public class CardPayEntity implements Serializable {
    /**
     * 课程证、兑换证、卡券
     */
    public String OrderOrigin = "user";
    public String type;
    /**
     * The fee is an int, so a fractional amount can't be stored in it directly.
     */
    public int fee;
    public String fullname;
    public String address;
    public String telephone;
    /**
     * 标签，如 ["3","4"]
     */
    public String tag;

    public String img;
    public String content;
    public String typeName;
    /**
     * vipCode 会员资格查询时返回
     * vipNo 商品在库中的代号，如兑奖券sy03 9元
     * couponNo 用于支付时使用的证码，如 1708180027329714
     * couponName 商品名称，如 ：360°一键锁屏智能电池充
     */
    public String vipDayCode, spId;
    public String vipNo;
    /**
     * 优惠码
     */
    public String favor;
    public String ordername; //会员订购商品名称
    public String couponNo;
    /**
     * 支付成功跳证码详情
     */
    public String couponName;
    /**
     * 服务预约单号
     */
    public String serviceNo;
    /**
     * 服务类型
     */
    public String serviceType;
    /**
     * 直播时间
     */
    public String timestr;
    /**
     * 单据编号
     * */
    public String chargeNo;


    public String paymethod;
    public boolean already_pay;//置为支过
    /**
     * 订单号知识id
     * */
    public String knowledgeNo, knowledgeType;
    /**
     * 远程订单需要的字段
     */
    public String orderImage;
}
