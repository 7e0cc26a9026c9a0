/*
 * A serializable record of one mention in text: the displayed string, user and person names, and
 * its start and end positions.
 */
package com.pellavex.heartpro.bean;

import java.io.Serializable;

public class AtListBean implements Serializable {
	/**
	 * A fixed id keeps previously serialized instances readable after field changes that Java
	 * serialization tolerates.
	 */
	private static final long serialVersionUID = -5414618623195601236L;
	private String atString;
	private String userName;
	private String psnName;
	/**
	 * startIndex and endindex are stored exactly as given; nothing here checks their order or
	 * range.
	 */
	private int startIndex;
	private int endindex;

	public String getAtString() {
		return atString;
	}

	public void setAtString(String atString) {
		this.atString = atString;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPsnName() {
		return psnName;
	}

	public void setPsnName(String psnName) {
		this.psnName = psnName;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public int getEndindex() {
		return endindex;
	}

	public void setEndindex(int endindex) {
		this.endindex = endindex;
	}

}
