/*
 * Holds an order id together with a head image url and a full name.
 */
package com.jalnovel.pellavex.model;

import java.io.Serializable;

public class ReceiveEvaluate implements Serializable {
	private static final long serialVersionUID = -4427627018803331680L;

	public String orderId;
	public String headUrl;
	public String fullname;

}
