/*
 * Picks list text by message type; only TXT messages yield content.
 */
package com.quavovel.app.chatui.util;

import android.content.Context;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

/** Chat message text for the screens that list conversations. */
public class ChatMessageHelper {
	/** The one-line summary of a message: its text for a text message, otherwise empty. */
	public static String getMessageDigest(EMMessage message, Context context) {
		switch (message.getType()) {
		case TXT:
			// The cast relies on a TXT message carrying a TextMessageBody.
			return ((TextMessageBody) message.getBody()).getMessage();
		default:
			return "";
		}
	}
}
