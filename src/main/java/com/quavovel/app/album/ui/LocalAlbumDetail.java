/*
 * The grid of one album folder. onCreate wires the views and starts LoadDetailTask on a new thread
 * with this activity. Taps toggle photos in selectedList, and photos already held in AlbumManager
 * count toward the limit. Done, or any tap in mode 1, calls handBack, which appends the picks to
 * the shared selection, marks it dirty, resets the static mode and limit, and closes the folder
 * list together with this screen. mode and maxCount are static, so a caller sets them before
 * starting the picker.
 */
package com.quavovel.app.album.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.quavovel.app.ActivityStack;
import com.quavovel.app.R;
import com.quavovel.app.album.model.AlbumManager;
import com.quavovel.app.album.model.PhotoItem;
import com.quavovel.app.quavovelApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos of one folder (extra "local_folder_name"). Taps pick photos; done adds them to
 * AlbumManager's selection and closes the folder list too, so the result set here goes on to the
 * screen that opened LocalAlbum. Mode 1 takes the first photo tapped at once. Mode and limit hold
 * for one pick and return to the defaults once it is handed back.
 */
public class LocalAlbumDetail extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	static int mode = 0;
	static int maxCount = 9;

	AlbumManager albumManager;
	String folderName;
	List photos;
	final List<PhotoItem> selectedList = new ArrayList<PhotoItem>();
	GridView gridView;
	TextView titleView;
	TextView doneButton;
	TextView doneButtonBottom;

	public static void setMode(int value) {
		mode = value;
	}

	public static void setSelectLimit(int limit) {
		maxCount = limit;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_album_detail);
		albumManager = AlbumManager.getInstance();
		folderName = getIntent().getStringExtra("local_folder_name");
		gridView = (GridView) findViewById(R.id.album_grid);
		titleView = (TextView) findViewById(R.id.album_title);
		doneButton = (TextView) findViewById(R.id.album_finish);
		doneButtonBottom = (TextView) findViewById(R.id.header_finish);
		findViewById(R.id.album_back).setOnClickListener(this);
		doneButton.setOnClickListener(this);
		doneButtonBottom.setOnClickListener(this);
		gridView.setOnItemClickListener(this);
		new Thread(new LoadDetailTask(this)).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PhotoItem item = (PhotoItem) photos.get(position);
		if (mode == 1) {
			selectedList.add(item);
			handBack();
			return;
		}
		// Example: with 3 pictures already picked elsewhere and 2 here, count is 5. With maxCount
		// 9, four more taps are allowed; the fifth shows a toast and changes nothing.
		int count = selectedList.size() + albumManager.getSelectedCount();
		// Tapping a photo that is already picked removes it whatever the count, so the limit never
		// blocks unpicking.
		if (selectedList.contains(item)) {
			selectedList.remove(item);
			count--;
		} else if (count >= maxCount) {
			quavovelApplication.showToast("最多选择" + maxCount + "张图片");
			return;
		} else {
			selectedList.add(item);
			count++;
		}
		// Both done buttons show the total, earlier picks included, over maxCount. At 0 the label
		// drops the numbers and the buttons are disabled.
		String text = count > 0 ? "完成(" + count + "/" + maxCount + ")" : "完成";
		doneButton.setText(text);
		doneButtonBottom.setText(text);
		doneButton.setEnabled(count > 0);
		doneButtonBottom.setEnabled(count > 0);
		((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.album_back)
			finish();
		else
			handBack();
	}

	private void handBack() {
		albumManager.getSelected().addAll(selectedList);
		albumManager.setDirty(true);
		// Reset before finishing, so the next picker starts with mode 0 and a limit of 9 unless
		// its caller sets them again.
		mode = 0;
		maxCount = 9;
		setResult(Activity.RESULT_OK);
		ActivityStack.getInstance().finishAll(LocalAlbum.class);
		finish();
	}
}
