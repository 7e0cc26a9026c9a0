/*
 * Serializable record of a tag with header, content, type and uuid.
 */
package com.jalnovel.pellavex.model;

import java.io.Serializable;

public class Tags implements Serializable {
	private static final long serialVersionUID = 6581490318332006403L;
	public String header;
	public String content;
	public String type;
	public String uuid;
}
