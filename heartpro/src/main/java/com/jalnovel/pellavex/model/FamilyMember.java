/*
 * Serializable record of one family member: uuid, full name, phone and a url.
 */
package com.jalnovel.pellavex.model;

import java.io.Serializable;

public class FamilyMember implements Serializable {
	private static final long serialVersionUID = 2345983819561616893L;
	public String uuid;
	public String fullname;	
	public String phone;
	public String url;
}
