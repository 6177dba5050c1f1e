/*
 * Polls the media store on a background thread for a row whose display name matches the activity's
 * crop file, sleeping before each attempt. The first match posts message 4 to the activity's media
 * handler. Running out of attempts posts message 5. A null context sends neither message.
 */
package com.quavovel.app.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.quavovel.app.util.Logger;

class MediaScanThread extends Thread {
	final MydetailActivity activity;
	private int maxAttempts=5;// 最大检查次数
	private int intervalMs=50;// 每次检查间隔
	private Context context=null;
	public MediaScanThread(final MydetailActivity activity,Context context, int maxattempts, int interval) {
		this.activity=activity;
		maxAttempts=maxattempts;
		intervalMs = interval;
		this.context = context;
		setName(System.currentTimeMillis() + "_`");
	}
	
	@Override
	public void run() {
		Logger.info("scan thread start");
		if (context != null) {
			try {
				Uri uri;// 指定使用image数据库表
				ContentResolver resolver = activity.getContentResolver();
				uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			
				int i = 0;
				for (; i < maxAttempts; i++) {
					Thread.sleep(intervalMs);
					// Each attempt sleeps first, so even a file that is already indexed is
					// reported only after one interval.
					Cursor cursor = resolver.query(uri, null, "_display_name=?", new String[]{activity.cropFile.getName()}, null);
					Logger.info("scan thread "+i);
					if (cursor != null && cursor.getCount() > 0) {// 扫描到了		                   
						Logger.info("send finish ACTION_MEDIA_SCANNER_SCAN_FILE_FINISH");
						activity.mediaHandler.sendEmptyMessage(4);
						break;
					}
				}
				// i equals maxAttempts only when the loop finished without a break, so a found
				// file never also sends the failure message.
				if (i == maxAttempts) {
					Logger.info("send fail ");
					activity.mediaHandler.sendEmptyMessage(5);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
