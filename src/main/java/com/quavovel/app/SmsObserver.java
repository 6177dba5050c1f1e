/*
 * A ContentObserver that, on each change it is told about, reads the body of the newest inbox
 * message and pulls a verification code from it. Its onChange runs on the handler given to the
 * constructor, and the code is posted to that same handler.
 */
package com.quavovel.app;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.quavovel.app.util.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches the SMS store while the register screen is open. When a message arrives, the first
 * run of 4 to 6 digits in the newest inbox message is taken as the verification code and sent to
 * the screen's handler as message 1 with the code in obj, which puts it in the code field.
 */
public class SmsObserver extends ContentObserver {
	private static final Uri INBOX = Uri.parse("content://sms/inbox");
	/**
	 * Matches exactly 4 to 6 digits with no digit directly before or after. In "code 123456, valid
	 * 10 min" it finds 123456, while a 7-digit number such as 1234567 is skipped whole rather than
	 * cut down to part of it.
	 */
	private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)");

	private final Context context;
	private final Handler handler;

	public SmsObserver(Context context, Handler handler) {
		super(handler);
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void onChange(boolean selfChange) {
		Cursor cursor;
		try {
			// Only the body column is read, and rows are sorted newest first, so the first row is
			// the latest message.
			cursor = context.getContentResolver().query(INBOX, new String[] { "body" }, null, null,
					"date desc");
		} catch (SecurityException e) {
			// Without the SMS read permission the query throws, and the change is only logged.
			Logger.warn("no permission to read SMS");
			return;
		}
		if (cursor == null)
			return;
		try {
			// An empty inbox, or a newest message with no body, sends nothing to the handler.
			if (cursor.moveToFirst() && cursor.getString(0) != null) {
				Matcher matcher = CODE.matcher(cursor.getString(0));
				if (matcher.find())
					handler.obtainMessage(1, matcher.group()).sendToTarget();
			}
		} finally {
			// The cursor is closed in finally, so it is released even if matching throws.
			cursor.close();
		}
	}
}
