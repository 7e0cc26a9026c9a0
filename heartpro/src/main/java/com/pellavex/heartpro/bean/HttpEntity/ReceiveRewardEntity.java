/*
 * Serializable record of a received reward, with int id and count alongside string type, reward
 * type, account and receive number.
 */
package com.pellavex.heartpro.bean.HttpEntity;

import java.io.Serializable;

public class ReceiveRewardEntity implements Serializable{

    /**
     * receiveNo : 930492
     * type :
     * rewardType :
     * account :
     * id : 26
     * count : null
     */

    public String type;
    public String rewardType;
    public String account;
    public int id;
    public String receiveNo;
    /**
     * count is a primitive int, so it cannot hold the null shown in the sample above; it reads 0
     * until assigned.
     */
    public int count;
}
