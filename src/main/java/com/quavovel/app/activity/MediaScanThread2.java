/*
 * Background thread that waits for the camera capture file to appear in the media store. It
 * queries external images by display name up to retryCount times and sleeps intervalMillis before
 * each query. It reports to the activity's mediaScanHandler: message 4 as soon as a row is found,
 * message 5 when every attempt came back empty.
 */
package com.quavovel.app.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.quavovel.app.util.Logger;

class MediaScanThread2 extends Thread{

	final RegisterActivity activity;
	private int retryCount = 5;
    private int intervalMillis = 50;
    private Context context = null;

    public MediaScanThread2(RegisterActivity activity,Context context, int retryCount, int intervalMillis) {
    	this.activity = activity;
        this.retryCount = retryCount;
        this.intervalMillis = intervalMillis;
        this.context = context;
        // The thread name is the current time in milliseconds followed by a fixed suffix.
        setName(System.currentTimeMillis() + "_ScanMediaThread");
    }

    @Override
    public void run() {
        Logger.info("scan thread start");
        // A null context ends the thread without sending either message.
        if (context == null)
            return;
        try{
        	Uri localUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        	ContentResolver resolver = activity.getContentResolver();
        	// poll the media store until the captured image shows up or the retries run out
        	int  i = 0;
        	while (true){
        		if (i >= retryCount)
        			break;
        			Thread.sleep(intervalMillis);	
        			// Only the file name is matched, not the full path.
        			Cursor cursor = resolver.query(localUri, null, "_display_name=?", new String[] { activity.captureFile.getName() }, null);
        			Logger.info("scan thread " + i);
        			if (cursor != null && cursor.getCount() > 0){
        				Logger.info("send finish ACTION_MEDIA_SCANNER_SCAN_FILE_FINISH");
        				activity.mediaScanHandler.sendEmptyMessage(4);
        				break;
        			}
        			i++;
        	}
        	// Example: with 5 retries of 50 ms the thread waits at least 250 ms before sending 5.
        	// A retryCount of 0 sends 5 at once, and a negative one sends nothing.
        	if (i == retryCount){
        		Logger.info("send fail ");
        		activity.mediaScanHandler.sendEmptyMessage(5);
        	}
        }
        catch (Exception localException){
        	// An interrupted sleep or a failing query ends the thread without sending a message.
        	localException.printStackTrace();
        }            	        	
    }	
}
