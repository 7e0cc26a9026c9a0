/*
 * Plain coupon record. fee and total are ints, while all times and status codes stay as strings.
 */
package com.pellavex.heartpro.bean.HttpEntity;

public class CouponEntity {
    public String id;
    public String couponNo;
    public String startTime;
    public String endTime;
    public String createTime;
    public int fee;
    public int total;
    public String type;
    public String status;//优惠券状态   0 未生效  1已生效 2 已失效
    public String title;
    public String goodsCode;
    public String orderType;
    public String useStatus;//可用状态  1可用 0不可用
}
