/*
 * Activity listing local photo folders, optionally headed by a camera row. onCreate starts
 * LoadAlbumTask on a new thread, which fills the list through setupAdapter once AlbumManager has
 * refreshed. folderNames and takePicture are shared with the adapter and the click listener. A
 * camera photo joins AlbumManager's selection in onActivityResult, and the screen closes at nine
 * selections. Both cancel and back mark AlbumManager dirty before finishing.
 */
package com.quavovel.app.album.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavovel.app.R;
import com.quavovel.app.activity.PictrueEditActivity;
import com.quavovel.app.album.model.AlbumManager;
import com.quavovel.app.album.model.PathUtils;
import com.quavovel.app.album.model.PhotoItem;

import java.io.File;
import java.util.List;

public class LocalAlbum extends BaseActivity {
	ListView listView;
	ProgressBar progressBar;
	View headerView;
	AlbumManager albumManager;
	/**
	 * Folder names in displayed order, rebuilt by each FolderAdapter; list positions index into
	 * it.
	 */
	List folderNames;
	/**
	 * Set from the takepic extra; when true, folder positions are shifted by one for the camera
	 * header.
	 */
	boolean takePicture;

	private void addCameraHeader() {
		headerView = LayoutInflater.from(this).inflate(R.layout.folder_item1,
				null);
		ImageView localImageView1 = (ImageView) this.headerView
				.findViewById(R.id.iv_thumb);
		ImageView localImageView2 = (ImageView) this.headerView
				.findViewById(R.id.iv_badge);
		TextView localTextView = (TextView) this.headerView
				.findViewById(R.id.textview_name);
		localImageView1.setImageResource(R.drawable.album_camera);
		localImageView1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		localImageView1.setBackgroundResource(R.color.highlight_text);
		localTextView.setText("拍照");
		localImageView2.setVisibility(View.GONE);
		listView.addHeaderView(headerView);
	}

	public void setupAdapter() {
		listView.setAdapter(new FolderAdapter(this, this, albumManager
				.getFolderMap()));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			// Request code 0 is the camera launch from ItemClickListener; the result code is not
			// checked, so whether the file exists decides if a photo was taken.
			String path = AlbumManager.getInstance().getCurrentPath();
			if (!PathUtils.isEmpty(path)) {
				File file = new File(path);
				if (file.exists()) {
					Uri mCapturedImageURI = Uri.fromFile(file);
					PhotoItem item = new PhotoItem();
					// Both uri and path hold the file URI string, not a bare filesystem path.
					item.setUri(mCapturedImageURI.toString());
					item.setPath(mCapturedImageURI.toString());
					item.setDegree(PictrueEditActivity.getExifRotation(path));
					AlbumManager.getInstance().getSelected().add(item);
					AlbumManager.getInstance().setDirty(true);
					// Nine selections end the screen, matching the limit at which the camera row
					// refuses to launch.
					if(albumManager.getSelected().size() == 9){
						finish();
					}
				}
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onConfigurationChanged(Configuration paramConfiguration) {
		super.onConfigurationChanged(paramConfiguration);
	}

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.local_album_foler);
		listView = ((ListView) findViewById(R.id.listview_local_album));
		progressBar = ((ProgressBar) findViewById(R.id.progress_bar));
		albumManager = AlbumManager.getInstance();
		findViewById(R.id.album_button_cancel)
				.setOnClickListener(new CancelClickListener(this));
		new Thread(new LoadAlbumTask(this)).start();
		takePicture = getIntent().getBooleanExtra("takepic", false);
		// The header is added inside onCreate, so it is in place before the posted UpdateListTask
		// can call setAdapter.
		if (takePicture) {
			addCameraHeader();
		}
		listView.setOnItemClickListener(new ItemClickListener(this));
	}

	@Override
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		// Key code 4 is KEYCODE_BACK; the event is still passed on to super afterwards.
		if (paramInt == 4) {
			AlbumManager.getInstance().setDirty(true);
			finish();
		}
		return super.onKeyDown(paramInt, paramKeyEvent);
	}
}
