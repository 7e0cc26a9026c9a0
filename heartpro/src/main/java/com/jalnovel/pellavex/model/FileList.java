/*
 * Serializable record of a file entry with content, an int type, tag, memo and creation time.
 */
package com.jalnovel.pellavex.model;

import java.io.Serializable;

public class FileList implements Serializable {

	private static final long serialVersionUID = -4632225741064258089L;
	public String content;	
	public int type;	
	public String tag;	
	public String memo;
	public String createTtime;
}
