/*
 * Serializable record of one order with its content, status, participants, time window, limit,
 * creator, contact details and an int eval.
 */
package com.jalnovel.pellavex.model;

import java.io.Serializable;
import java.util.List;

public class Order implements Serializable {
	private static final long serialVersionUID = 2001711757564731192L;
	public String uuid;
	public String title;
	public String image;	
	public String content;	
	public String status;	
	public String createTime;
	public String fullname;
	public String convId;
	public List<GroupMember> users;
	/**
	 * The start and end are numeric timestamps while createTime is text, so the two kinds of time
	 * need different handling.
	 */
	public long startTimestamp;
	public long endTimestamp;
	public int limit;
	public String createUserUuid;	
	public String url;
	public String phone;	
	public String msgid;
	public int eval;
}
