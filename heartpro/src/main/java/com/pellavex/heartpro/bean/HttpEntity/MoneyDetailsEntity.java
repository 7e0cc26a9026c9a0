/*
 * Plain data holder for one money record: fee and balance are doubles, while id, status and the
 * other fields stay strings.
 */
package com.pellavex.heartpro.bean.HttpEntity;

public class MoneyDetailsEntity {
    public String createTime;
    public String type;
    public String information;
    public String id;
    public String status;
    public double fee;
    public double balance;
    public String account;
    public String chargeNo;
}
