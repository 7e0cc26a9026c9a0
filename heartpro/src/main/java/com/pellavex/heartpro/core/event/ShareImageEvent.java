/*
 * Pairs an image Uri with a conversation id string, both from the constructor.
 */
package com.pellavex.heartpro.core.event;

import android.net.Uri;

public class ShareImageEvent {

	public Uri imageUri;
	public String convId;

	public ShareImageEvent(Uri imageUri, String convId) {
		this.imageUri = imageUri;
		this.convId = convId;
	}
}
