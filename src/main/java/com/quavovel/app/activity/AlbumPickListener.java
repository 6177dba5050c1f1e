/*
 * Opens the local album picker for one image when external storage is mounted, and closes the
 * options dialog whether or not the picker was launched.
 */
package com.quavovel.app.activity;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.quavovel.app.album.model.AlbumManager;
import com.quavovel.app.album.ui.LocalAlbum;
import com.quavovel.app.album.ui.LocalAlbumDetail;

class AlbumPickListener implements View.OnClickListener
{
	final CertificationActivity activity;

	AlbumPickListener(CertificationActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED))
		{
			// The shared album singleton is reset and the static limit set before the launch, so
			// the picker starts empty and allows one image; its result returns under request code
			// 4.
			AlbumManager.getInstance().reset();
			LocalAlbumDetail.setSelectLimit(1);
			Intent intent = new Intent(activity, LocalAlbum.class);
			activity.startActivityForResult(intent, 4);
		}
		if (activity.optionsDialog != null)
			activity.optionsDialog.dismiss();
	}

}
