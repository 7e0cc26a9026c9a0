/*
 * Serializable record of an expert entry with number, numeric id, type, creation time, information
 * text and certificate, plus an explicit no-argument constructor.
 */
package com.jalnovel.pellavex.model;

import java.io.Serializable;

public class Experts implements Serializable {

	private static final long serialVersionUID = 450716945434423890L;
	public String expertNo;
	public int id;
	public String type;
	public String createTime;
	public String information;
	public String certificate;
	
	public Experts(){}
}
