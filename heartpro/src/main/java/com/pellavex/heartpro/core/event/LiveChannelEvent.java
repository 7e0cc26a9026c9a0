/*
 * Carries an int status and a url from the constructor; first is never set here, so it stays false
 * unless written directly.
 */
package com.pellavex.heartpro.core.event;

public class LiveChannelEvent {
	public int status;
	public String url;
	public boolean first;//列表回来时自动播放的第一个，已在播放时不换

	public LiveChannelEvent(int status, String url) {
		this.status = status;
		this.url = url;
	}

}
