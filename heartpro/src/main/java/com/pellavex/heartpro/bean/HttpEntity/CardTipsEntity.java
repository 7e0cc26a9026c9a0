/*
 * Plain holder of a tip record. Every field, including level, status and time, is kept as an
 * unparsed String.
 */
package com.pellavex.heartpro.bean.HttpEntity;

/**
 * 健康提示和安全用药
 */
public class CardTipsEntity {
    public String id;
    public String title;
    public String status;
    public String tipsNo;
    public String time;
    public String level;
    public String descripte;
    public String replace;
    public String information;
    public String remindInfomation;//相关通知
}
