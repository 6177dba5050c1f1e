/*
 * Handles the camera choice of RegisterActivity's avatar picker. It clears any earlier selected
 * path, creates the camera directory and builds a new file name and capture file. It then starts
 * the camera for a result under request code 3. The name and file are stored on the activity
 * rather than locally.
 */
package com.quavovel.app.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import java.io.File;

class CameraClickListener implements View.OnClickListener {
	final RegisterActivity activity;
	
	CameraClickListener(RegisterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		try {
			activity.selectedImagePath = null;
			String status = Environment.getExternalStorageState();
			if (status.equals(Environment.MEDIA_MOUNTED)) {
				// mkdirs returns false without error when the directory already exists, so it can
				// run on every tap.
				RegisterActivity.cameraDir.mkdirs();
				activity.photoFileName = activity.createPhotoFileName();
				activity.captureFile = new File(RegisterActivity.cameraDir, activity.photoFileName);
				Intent cameraIntent = RegisterActivity.createCameraIntent(activity.captureFile);
				activity.startActivityForResult(cameraIntent, 3);
			}
		} catch (ActivityNotFoundException e) {
			// When no app handles the camera intent, this toast is shown and the dialog is still
			// dismissed below.
			Toast.makeText(activity, "", Toast.LENGTH_LONG).show();
		}
		if (activity.avatarPickerDialog != null)
			activity.avatarPickerDialog.dismiss();
	}
}
