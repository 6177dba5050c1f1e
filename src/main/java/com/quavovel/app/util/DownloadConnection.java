/*
 * Service connection that, once bound, stores the DownloadBinder in
 * AppSessionManager.serviceClient and keeps its connected flag in step with the binding. The flag
 * is set on connect and cleared on disconnect.
 */
package com.quavovel.app.util;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.quavovel.app.service.DownloadBinder;

class DownloadConnection implements ServiceConnection {
	final AppSessionManager updateManager;

	DownloadConnection(AppSessionManager updateManager) {
		this.updateManager = updateManager;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		updateManager.serviceClient = ((DownloadBinder) service);
		System.out.println("服务启动!!!");
		updateManager.connected = true;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		updateManager.connected = false;
	}
}
