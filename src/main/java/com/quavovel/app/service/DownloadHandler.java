/*
 * Turns messages from the download worker into notification and session changes. A message with
 * what 1 carries a percentage in arg1: below 100 it redraws the progress bar, and at 100 it ends
 * the download. A message with what 0 clears the notify and initialized flags, removes
 * notification 0 and starts the install. A message with what 2 clears the initialized flag and
 * removes the notice after a failed download.
 */
package com.quavovel.app.service;

import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.quavovel.app.R;
import com.quavovel.app.util.AppSessionManager;

class DownloadHandler extends Handler {

    final DownloadService service;

    DownloadHandler(DownloadService downloadservice) {
        this.service = downloadservice;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 0:
            this.service.app.setNotifyEnabled(false);
            AppSessionManager.getInstance(this.service.context).setInitialized(false);
            this.service.notificationManager.cancel(0);
            this.service.installApk();
            break;
        case 1:
            int percent = msg.arg1;
            this.service.app.setNotifyEnabled(true);
            if (percent < 100) {
                RemoteViews cv = this.service.notification.contentView;
                cv.setTextViewText(R.id.download_progress_text, percent + "%");
                // Example: arg1 57 sets the text to 57% and the bar to 57 of 100, and reposting
                // under id 0 updates the same notice.
                cv.setProgressBar(R.id.download_progress, 100, percent, false);
                this.service.notificationManager.notify(0, this.service.notification);
            } else {
                // auto-cancel once the download has finished
                this.service.notification.flags = 16;
                this.service.notification.contentView = null;
                // The install runs from case 0 on this handler after 200 ms rather than here.
                this.service.handler.sendEmptyMessageDelayed(0, 200L);
                this.service.downloadComplete = true;
                this.service.stopSelf();
            }
            break;
        case 2:
            // the download broke off: the notice goes, and a later update check may offer it again
            AppSessionManager.getInstance(this.service.context).setInitialized(false);
            this.service.notificationManager.cancel(0);
        }
    }
}
