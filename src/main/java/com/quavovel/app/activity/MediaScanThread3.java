/*
 * Polls MediaStore on a background thread until the captured image appears, then reports to
 * CertificationActivity's handler. It sends message 4 when a row whose display name equals
 * imageFile's name is found, and 5 when every attempt misses.
 */
package com.quavovel.app.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.quavovel.app.util.Logger;

class MediaScanThread3 extends Thread
{
	final CertificationActivity activity;

	private int maxAttempts = 5;// 搜索次数，每搜索一次sleep 50毫秒
	private int intervalMillis = 50;
    private Context context = null;

	
    public MediaScanThread3(CertificationActivity activity,Context context, int maxAttempts, int intervalMillis) {
    	super();
    	this.activity=activity;
        this.maxAttempts = maxAttempts;
        this.intervalMillis = intervalMillis;
        this.context = context;
        setName(System.currentTimeMillis() + "_ScanMediaThread");
        
    }

    @Override
    public void run() {
    	Logger.info("scan thread start");
    	// context is only checked for null, since queries use the activity's resolver; a null
    	// context returns without sending either message.
    	if (context == null) {
            return;
        }

        try
        {
        	Uri newUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        	ContentResolver resolver1 = activity.getContentResolver();
	        int count=0;
	        for(count = 0;count < maxAttempts; count++)
	        {
		    	// The sleep comes before each query, so the first lookup happens only after one
		    	// interval.
		    	Thread.sleep(intervalMillis);
		        Cursor cursor1 = resolver1.query(newUri,null, MediaStore.Images.Media.DISPLAY_NAME+"=?", new String[] { activity.imageFile.getName() }, null);
		        Logger.info("scan thread "+count);
		        boolean found = false;
		        if(cursor1 != null) {
		        	try {
		        		found = cursor1.getCount() > 0;
		        	} finally {
		        		cursor1.close();
		        	}
		        }
		        if(found) {
		        	Logger.info("send finish ACTION_MEDIA_SCANNER_SCAN_FILE_FINISH");
	                activity.handler.sendEmptyMessage(4);
	                break;
		        }
	        }
	        // count equals maxAttempts only when the loop ran out without a break, so a hit never
	        // sends 5. An exception, such as an interrupt during sleep, is only printed and sends
	        // neither message.
	        if(count == maxAttempts)
	        {
	        	Logger.info("send fail ");
                activity.handler.sendEmptyMessage(5);
	        }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
