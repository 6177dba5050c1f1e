package com.quavovel.app.util;

/**
 * Both hooks do nothing by default; subclasses override only what they need.
 */
public abstract class MessageCallback {

	final MessageHelper helper;

	public MessageCallback(MessageHelper helper) {
		this.helper = helper;
	}

	// called after a message has been stored
	public void onSuccess() {
	}

	// called after a message has been deleted
	public void onFailure() {
	}
}
