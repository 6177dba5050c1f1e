/*
 * Confirmation callback of the update dialog. It starts the download service with the update data
 * held by AppSessionManager and then binds to it.
 */
package com.quavovel.app.util;

import android.app.Service;
import android.content.Intent;

import com.quavovel.app.service.DownloadService;
import com.quavovel.app.view.DialogCallback;
import com.quavovel.app.view.DialogHelper;

class DownloadDialogCallback extends DialogCallback {
	final AppSessionManager updateManager;

	DownloadDialogCallback(AppSessionManager updateManager, DialogHelper dialog) {
		super(dialog);
		this.updateManager = updateManager;
	}

	@Override
	public void onConfirm() {
		super.onConfirm();
		AppSessionManager.debugFlag = true;
		Intent intent = new Intent(updateManager.context,
				DownloadService.class);
		intent.putExtra("versionInfo",
				updateManager.dataModel);
		intent.putExtra("updateUrl",
				updateManager.dataModel.getValue());
		updateManager.appContext = updateManager.context;
		updateManager.context.startService(intent);
		updateManager.context.bindService(intent,
				updateManager.connection, Service.BIND_AUTO_CREATE);
	}

	@Override
	public void onCancel() {
		super.onCancel();
	}
}
