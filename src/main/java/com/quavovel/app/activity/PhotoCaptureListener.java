/*
 * Launches the camera to save a certification photo into a freshly named file under
 * CertificationActivity.photoDir. That file is kept in imageFile for the later media scan, and the
 * options dialog is closed afterwards.
 */
package com.quavovel.app.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import java.io.File;

class PhotoCaptureListener implements View.OnClickListener
{
	final CertificationActivity activity;

	PhotoCaptureListener(CertificationActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		try			
		{
			activity.captureUri = null;
			// 保存路径
			final String state = Environment.getExternalStorageState();
			if (state.equals(Environment.MEDIA_MOUNTED))
			{
				File path = CertificationActivity.photoDir;
				path.mkdirs();
				activity.fileName = activity.generateFileName();
				activity.imageFile = new File(path, activity.fileName);
				Intent intent = CertificationActivity.buildCaptureIntent(activity.imageFile);
				// Request code 3 keeps this result apart from the album picker's 4.
				activity.startActivityForResult(intent, 3);
			}
		} catch (ActivityNotFoundException e)
		{
			Toast.makeText(activity, "", Toast.LENGTH_LONG).show();
		}
		// Reached when storage isn't mounted or no camera app exists; any other exception skips
		// it.
		if (activity.optionsDialog != null)
			activity.optionsDialog.dismiss();
	}

}
