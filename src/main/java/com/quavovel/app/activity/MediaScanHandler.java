/*
 * Runs on the main thread and steps through what follows a photo capture. It logs scan progress
 * and starts a polling thread. When that thread reports back, it either processes the captured
 * image or closes the progress dialog and unregisters the media receiver.
 */
package com.quavovel.app.activity;

import android.os.Handler;
import android.os.Message;

import com.quavovel.app.util.Logger;

class MediaScanHandler extends Handler{
	final MydetailActivity activity;	
	MediaScanHandler(MydetailActivity activity){
	   this.activity=activity;		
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
			activity.handleCapturedImage();	
			break;
		case 3:
			Logger.info("sccan file");
			// Polls up to 40 times at 300 ms intervals, about 12 seconds in all, and reports back
			// here with message 4 or 5.
			new MediaScanThread(activity,activity, 40, 300).start();
			break;
		case 4:
			Logger.info("sccan file finish");
			activity.handleCapturedImage();	
			break;
		case 5:
			Logger.info("sccan file fail");
			if(activity.progressDialog!=null&& activity.progressDialog.isShowing()){
				activity.progressDialog.dismiss();
			}
			try {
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
