/*
 * Has the same fields as FamilyMember; Order keeps its participants as a list of these.
 */
package com.jalnovel.pellavex.model;

import java.io.Serializable;

public class GroupMember implements Serializable {

	private static final long serialVersionUID = 2345983819561616893L;
	public String uuid;
	public String fullname;
	public String phone;
	public String url;

}
