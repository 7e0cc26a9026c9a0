/*
 * Serializable courier tracking step: opcode, remark, order id, accepted address, mail number and
 * accepted time.
 */
package com.pellavex.heartpro.bean.HttpEntity;

import java.io.Serializable;

public class ExpressEntity implements Serializable {
    public String opcode;
    public String remark;
    public String orderId;
    public String acceptAddress;
    public String mailNo;
    public String acceptTime;
}
