/*
 * Saves an edited bitmap off the UI thread and records the new path at one image position. It
 * writes the bitmap under a generated name in the app's image directory, then stores the path in
 * AlbumManager and in the editing activity. If the activity is already confirmed, it also opens
 * PublishActivity and clears CropHighlightManager. doInBackground and onPostExecute only delegate
 * to saveBitmap and onSaveFinished. Logger messages mark the start and any failure.
 */
package com.quavovel.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.quavovel.app.album.model.AlbumManager;
import com.quavovel.app.album.model.PathUtils;
import com.quavovel.app.util.AppUtils;
import com.quavovel.app.util.BitmapUtil;
import com.quavovel.app.util.CropHighlightManager;
import com.quavovel.app.util.Logger;

class BitmapSaveTask extends AsyncTask<Bitmap, Void, String> {

	/**
	 * Index of the image being replaced, used for both AlbumManager and the activity's image list.
	 */
	int position;
	Bitmap bitmap;
	final PictrueEditActivity activity;
	
	public BitmapSaveTask(PictrueEditActivity activity, int position) {
		super();
		this.activity = activity;
		this.position = position;
	}

	protected String saveBitmap(Bitmap... params) {
		String path = null;
		try {
			// Only the first bitmap passed to execute is used; any further ones are ignored.
			bitmap = params[0];
			String filename = AppUtils.generateImageName();
        	String imagePath = AppUtils.getImageDir(activity) + filename;
        	path = BitmapUtil.saveBitmap(imagePath, false, bitmap);
        	AlbumManager.getInstance().setImagePath(position, path);
        	activity.replaceImage(position, path);
        	if (activity.confirmed) {
        		Intent intent = new Intent(activity, PublishActivity.class);
        		activity.startActivity(intent);
        		CropHighlightManager.clear();
        	}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.show("图片处理错误，请退出相机并重试");
		}
		// Null only when the save itself did not produce a path.
		return path;
	}

	protected void onSaveFinished(String path) {
		super.onPostExecute(path);
		if (PathUtils.isEmpty(path)) {
			
		}
	}
	
	@Override
	protected String doInBackground(Bitmap... params) {
		return saveBitmap(params);
	}
	
	@Override
	protected void onPostExecute(String result) {
		onSaveFinished(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Logger.show("图片处理中...");
	}
	
}
