/*
 * Serializable record of one doctor with id, name, phone, a url and profile text; the three code
 * fields need resolving before they can be displayed.
 */
package com.jalnovel.pellavex.model;

import java.io.Serializable;

public class Doctor implements Serializable {
	private static final long serialVersionUID = -2905328411736871807L;
	public String uuid;
	public String fullname;
	public String phone;
	public String url;
	public String job;//job类型，使用code
	public String hospital;//所属医院，使用code
	public String department;//所属科室，使用code
	public String introduce;//简介
}
