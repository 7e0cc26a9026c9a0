/*
 * Serializable record of one live stream: identity, creator, viewer count, an int status, pull
 * addresses for HTTP, HLS and RTMP, the push address, and conversation and channel ids.
 */
package com.jalnovel.pellavex.model;

import java.io.Serializable;

public class Live implements Serializable {
	private static final long serialVersionUID = -4225779263768829660L;
	public String id;
	public String imgUrl;
	public String createDtime;
	public String createUser;
	public String name;
	public String url;
	public int status;
	public String viewCount;
	/**
	 * Kept as text rather than a boolean, so callers compare it as a string.
	 */
	public String isMine;
	public String httpPullUrl;
	public String hlsPullUrl;
	public String rtmpPullUrl;
	public String pushUrl;
	public String convId;
	public String channelName;
	public String cid;
	public String fullname;
	public String userUuid;
}
