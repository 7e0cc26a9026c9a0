/*
 * Holds one service card with its price parts, delivery contact, times and description; every
 * amount is kept as text, so callers must parse it before doing any arithmetic.
 */
package com.jalnovel.pellavex.model;

import java.io.Serializable;

public class Card implements Serializable {
	private static final long serialVersionUID = 5562954676307438959L;
	public String uuid;
	public String serviceName;	
	public String amount;
	public String img;
	public String createTime;
	public String cardType;
	public String cardUrl;
	public String serviceTime;
	public String contact;
	public String phone;
	public String address;
	public String deliveryFee;//物流费
	public String totalAmount;//服务金额 + 物流费
	public String couponAmount;//优惠券金额
	public String serviceDsc;//服务说明

}
