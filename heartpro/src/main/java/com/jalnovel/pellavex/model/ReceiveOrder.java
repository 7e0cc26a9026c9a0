/*
 * Serializable record of an incoming order: content, an array of urls, conversation id, an int
 * timeout, creation, start and end times as longs, limit, creator, title, message id and question
 * id.
 */
package com.jalnovel.pellavex.model;

import java.io.Serializable;

public class ReceiveOrder implements Serializable {
	private static final long serialVersionUID = 2001711757564731192L;
	public String content;
	public String[] urls;
	public String convId;
	public int timeout;
	public long createTime;	
	public long startTimestamp;
	public long endTimestamp;
	public int limit;
	public String createUserUuid;	
	public String title;	
	public String msgid;
	public String questionUuid;
}
