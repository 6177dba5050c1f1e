/*
 * Binder for DownloadService clients. startOrInstall either installs an APK already on disk or
 * starts a download, and cancel sets the flag that the download loop checks after each chunk.
 */
package com.quavovel.app.service;

import android.os.Binder;

import com.quavovel.app.util.AppSessionManager;

import java.io.File;

public class DownloadBinder extends Binder {
    final DownloadService service;

    public DownloadBinder(DownloadService downloadservice) {
        this.service = downloadservice;
    }

    public void startOrInstall() {
        File file = new File(this.service.apkPath);
        // Installs only when the session is flagged as loading and a non-empty file exists.
        // Otherwise it downloads, unless the previous download thread is still alive.
        if(AppSessionManager.getInstance(this.service.context).isLoading() && file.exists() && file.length() > 0L) {
            this.service.installApk();
        } else if(this.service.downloadThread == null || !this.service.downloadThread.isAlive()) {
            System.out.println("DownloadBinder start!!!");
            this.service.progress = 0;
            this.service.showNotification();
            (new DownloadThread(this)).start();
        }
    }

    public void cancel() {
        this.service.cancelled = true;
    }
}
