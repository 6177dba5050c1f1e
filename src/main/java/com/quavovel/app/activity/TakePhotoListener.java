/*
 * On click, when external storage is mounted, creates a new file in the camera folder. It then
 * starts the camera with request code 3 to capture into that file. Without mounted storage it only
 * shows a toast.
 */
package com.quavovel.app.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.quavovel.app.quavovelApplication;

import java.io.File;

class TakePhotoListener implements View.OnClickListener{

	final MydetailActivity activity;
	
	TakePhotoListener(MydetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		try {
			activity.pendingImagePath=null;
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				MydetailActivity.cameraDir.mkdirs();
				// cropFile is kept on the activity so the media-scan thread can later look the
				// file up by its name.
				activity.cropPath=activity.createImageFileName();
				activity.cropFile = new File(MydetailActivity.cameraDir, activity.cropPath);					
				Intent intent = MydetailActivity.createCameraIntent(activity.cropFile);
				activity. startActivityForResult(intent, 3);

			} else {
				quavovelApplication.showToast("没有SD卡,不能进行此操作！");
			}
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "", Toast.LENGTH_LONG).show();
		}
		// This runs after the try block on every path, so the menu closes whether the camera
		// started, storage was missing or no camera app was found.
		if(activity.cameraMenuDialog!=null){
			activity.cameraMenuDialog.dismiss();
		}
	}
}
