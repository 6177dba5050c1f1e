/*
 * Runs on the UI thread with the photos LoadDetailTask fetched. It stores them on the detail
 * screen, binds a DetailAdapter to its grid, sets the title to the folder name, and labels both
 * done buttons.
 */
package com.quavovel.app.album.ui;

import com.quavovel.app.album.model.AlbumManager;

import java.util.List;

class ShowDetailTask implements Runnable {
	final LoadDetailTask task;
	final List items;

	ShowDetailTask(LoadDetailTask task, List list) {
		this.task = task;
		this.items = list;
	}

	@Override
	public void run() {
		// A null list leaves the screen untouched.
		if (items != null) {
			task.detail.photos = items;
			DetailAdapter adapter = new DetailAdapter(task.detail, task.detail,
					items);
			task.detail.titleView.setText(task.detail.folderName);
			task.detail.gridView.setAdapter(adapter);
			// The count adds this screen's selections to AlbumManager's; for example, 2 + 3 with
			// maxCount 9 reads 完成(5/9) and enables both buttons.
			if (task.detail.selectedList.size()
					+ AlbumManager.getInstance().getSelectedCount() > 0) {
				task.detail.doneButton.setText("完成("
						+ (task.detail.selectedList.size() + AlbumManager
								.getInstance().getSelectedCount()) + "/"
						+ LocalAlbumDetail.maxCount + ")");
				task.detail.doneButton.setEnabled(true);
				task.detail.doneButtonBottom
						.setText("完成("
								+ (task.detail.selectedList.size() + AlbumManager
										.getInstance().getSelectedCount()) + "/"
								+ LocalAlbumDetail.maxCount + ")");
				task.detail.doneButtonBottom.setEnabled(true);
			} else {
				task.detail.doneButton.setText("完成");
				task.detail.doneButtonBottom.setText("完成");
			}
		}
		
	}

}
