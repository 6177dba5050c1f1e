/*
 * Dispatches media-scan messages for RegisterActivity. Codes 1 and 3 log a start, and 3 also
 * launches MediaScanThread2 with 40 and 300. Codes 2 and 4 log an end and call cropLatestPhoto.
 * Code 5 closes the progress dialog if it is showing and unregisters the media receiver.
 */
package com.quavovel.app.activity;

import android.os.Handler;
import android.os.Message;

import com.quavovel.app.util.Logger;

class RegisterMediaHandler extends Handler {
	final RegisterActivity activity;

	RegisterMediaHandler(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 1:
			Logger.info("sccan media started");
			break;
		case 2:
			Logger.info("sccan media finish");
			activity.cropLatestPhoto();
			break;
		case 3:
			Logger.info("sccan file");
			// start() performs the scan on a new thread, off this handler's thread.
			new MediaScanThread2(activity, activity, 40, 300).start();
			break;
		case 4:
			Logger.info("sccan file finish");
			activity.cropLatestPhoto();
			break;
		case 5:
			Logger.info("sccan file fail");
			if (activity.progressDialog != null
					&& activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			try {
				// unregisterReceiver throws when the receiver is not registered; the catch turns
				// that into a warning.
				activity.unregisterReceiver(activity.mediaReceiver);
			} catch (Exception e) {
				Logger.warn("actionReceiver not registed");
			}
			break;
		default:
			break;
		}
	}
}
