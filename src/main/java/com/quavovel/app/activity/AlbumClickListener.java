/*
 * Handles the album choice of RegisterActivity's avatar picker. When external storage is mounted,
 * it clears earlier album selections, sets LocalAlbumDetail to mode 1 and opens LocalAlbum for a
 * result under request code 4. Otherwise it shows a toast. In both cases the picker dialog is then
 * dismissed.
 */
package com.quavovel.app.activity;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.quavovel.app.album.model.AlbumManager;
import com.quavovel.app.album.ui.LocalAlbum;
import com.quavovel.app.album.ui.LocalAlbumDetail;
import com.quavovel.app.quavovelApplication;

class AlbumClickListener implements View.OnClickListener {

	final RegisterActivity activity;

	AlbumClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// Clearing first keeps selections left from an earlier visit out of this pick.
			AlbumManager.getInstance().clearSelection();
			LocalAlbumDetail.setMode(1);
			Intent intent = new Intent(activity, LocalAlbum.class);
			activity.startActivityForResult(intent, 4);
		} else {
			quavovelApplication.showToast("没有SD卡,不能进行此操作！");
		}

		if (activity.avatarPickerDialog != null) {
			activity.avatarPickerDialog.dismiss();
		}
	}	
}
