/*
 * Plain holder with an int id and bonus, a long createTime and a payType string.
 */
package com.pellavex.heartpro.bean.HttpEntity;

public class TixianEntity {
    public int id;
    public int bonus;
    public long createTime;
    public String payType;
}
