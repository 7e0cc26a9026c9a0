/*
 * Serializable reminder record holding string fields for timing, text, address and link routing,
 * plus a completion flag and four nested content items.
 */
package com.pellavex.heartpro.bean.HttpEntity;

import java.io.Serializable;

public class RemindEntity implements Serializable {
    public String type;
    public String remindNo;
    public String words;
    public String startTime;
    public String remark;
    public String repeat;
    public String title;
    public String endTime;
    public String addressTag;
    public String address;
    public String account;
    public String linkType;//后台返回跳转带的字符串   "":主页面 video:视频（小程序） mall：商城
    public String link;//轻云（微信小程序）
    public String level;//ann:备注     nrm:公告
    public boolean completeStatus ;//是否完成

    /**
     * audio, live, video and imageText all reuse HealthFmEntity, whose equals and hashCode depend
     * only on its link.
     */
    public HealthFmEntity audio;
    public HealthFmEntity live;
    public HealthFmEntity video;
    public HealthFmEntity imageText;
}
