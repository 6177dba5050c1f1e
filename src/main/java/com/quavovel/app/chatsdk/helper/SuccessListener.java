/*
 * Callback that reports an operation's outcome as one boolean.
 */
package com.quavovel.app.chatsdk.helper;

	public interface SuccessListener {
		void onResult(boolean success);
	}
