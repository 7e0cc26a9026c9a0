/*
 * Serializable user profile: ids, name, contact details, body measures, int sex and accept values,
 * plus family and consultation conversation ids and a hasFamily flag.
 */
package com.jalnovel.pellavex.model;

import java.io.Serializable;

public class User implements Serializable {
	private static final long serialVersionUID = -782002886926397727L;
	public String uuid;
	public String fullname;
	public String url;
	public String phone;
	public int weight;
	/**
	 * Age is text while weight and height are ints.
	 */
	public String age;
	public int height;
	public int sex;
	public int accept;
	public String phoneNo;

	public String familyConvId;
	public String consultationConvId;
	public boolean hasFamily;
}
