/*
 * Dispatches media-scan progress for CertificationActivity by message code. Codes 2 and 4 both end
 * in onScanFinished, 3 starts a MediaScanThread3 poll for the photo, and 5, the poll's failure,
 * closes the scan dialog and unregisters actionReceiver.
 */
package com.quavovel.app.activity;

import android.os.Handler;
import android.os.Message;

import com.quavovel.app.util.Logger;

class ScanMessageHandler extends Handler
{
	final CertificationActivity activity;

	ScanMessageHandler(CertificationActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch (msg.what)
		{
		case 1:
			Logger.info("sccan media started");
			break;
		case 2:
			Logger.info("sccan media finish");
			activity.onScanFinished();
			break;
		case 3:
			Logger.info("sccan file");
			// Polls for imageFile up to 40 times, 300 ms apart, about 12 s.
			new MediaScanThread3(activity, activity, 40, 300).start();
			break;
		case 4: // ACTION_MEDIA_SCANNER_SCAN_FILE_FINISH
			Logger.info("sccan file finish");
			activity.onScanFinished();
			break;
		case 5:
			Logger.info("sccan file fail");
			if (activity.scanDialog != null && activity.scanDialog.isShowing())
				activity.scanDialog.dismiss();
			// unregisterReceiver throws if the receiver isn't registered, so that case is only
			// logged.
			try
			{
				activity.unregisterReceiver(activity.actionReceiver);
			}
			catch (Exception e)
			{
				Logger.warn("actionReceiver not registed");
			}
			break;
		}
	}

}
