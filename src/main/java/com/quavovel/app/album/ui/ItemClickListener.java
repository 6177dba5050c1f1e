/*
 * Handles taps on LocalAlbum's folder list. With the camera header shown, row 0 launches the
 * camera to write into a fresh path from AlbumManager, unless nine photos are already selected.
 * Every other row opens LocalAlbumDetail for the tapped folder.
 */
package com.quavovel.app.album.ui;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.quavovel.app.album.model.AlbumManager;
import com.quavovel.app.quavovelApplication;

import java.io.File;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final LocalAlbum album;

	ItemClickListener(LocalAlbum album) {
		this.album = album;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int position,
			long id) {
		if (this.album.takePicture && position == 0) {
			if (album.albumManager.getSelected().size() == 9) {
				quavovelApplication.showToast(
						"最多选择9张图片");
			} else {
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// LocalAlbum.onActivityResult later reads AlbumManager.getCurrentPath to find the
				// captured file.
				String path = AlbumManager.getInstance().createNewPath();
				Uri mCapturedImageURI = Uri.fromFile(new File(path));
				intent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);
				album.startActivityForResult(intent, 0);
			}
		} else {
			int index;
			// The header takes position 0, so position 3 maps to folderNames index 2.
			if (album.takePicture) {
				index = position - 1;
			} else {
				index = position;
			}
			Intent intent = new Intent(album, LocalAlbumDetail.class);
			intent.putExtra("local_folder_name",
					(String) album.folderNames.get(index));
			// FORWARD_RESULT hands the detail screen's result to whoever started LocalAlbum.
			intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
			album.startActivity(intent);
		}
	}
}
