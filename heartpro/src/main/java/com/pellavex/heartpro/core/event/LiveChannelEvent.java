package com.pellavex.heartpro.core.event;

/**
 * Holds an int status and a url string, both stored unchecked.
 */
public class LiveChannelEvent {
	public int status;
	public String url;

	public LiveChannelEvent(int status, String url) {
		this.status = status;
		this.url = url;
	}

}
