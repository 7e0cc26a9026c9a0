package com.pellavex.heartpro.bean.HttpEntity;

/**
 * 数据异常事件
 */
public class AbnormalEntity {
    public String abnormal;//异常内容
    public String check;//异常信息
    /**
     * Kept as a long number, not a formatted string.
     */
    public long time;//时间
}
