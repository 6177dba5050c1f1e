/*
 * Thread started by DownloadBinder that only calls startDownload, which in turn starts the thread
 * that does the download.
 */
package com.quavovel.app.service;

class DownloadThread extends Thread {

    final DownloadBinder binder;

    DownloadThread(DownloadBinder downloadbinder) {
        this.binder = downloadbinder;
    }

    @Override
    public void run() {
        this.binder.service.startDownload();
    }
}
