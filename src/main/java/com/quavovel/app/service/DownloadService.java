/*
 * Downloads an update APK and opens the system installer for it. onCreate resolves the update
 * directory and target path and builds the binder. onStart and onBind read the versionInfo and
 * updateUrl extras and then call startOrInstall. The download runs through DownloadThread, which
 * starts a second thread running DownloadTask. DownloadTask sends progress and completion messages
 * to DownloadHandler, which updates the notification and calls installApk. showNotification
 * depends on notificationManager, which is assigned in onStart.
 */
package com.quavovel.app.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import com.quavovel.app.R;
import com.quavovel.app.model.TextHolder;
import com.quavovel.app.util.AppSessionManager;
import com.quavovel.app.util.AppUtils;
import com.quavovel.app.util.Logger;
import com.quavovel.app.quavovelApplication;

import java.io.File;

public class DownloadService extends Service {
    private DownloadBinder binder;
    Notification notification;
    NotificationManager notificationManager;
    /**
     * The latest percentage computed by DownloadTask, reset to 0 before each new download.
     */
    int progress;
    String updateUrl;
    String downloadDir;
    String apkPath;
    boolean downloadComplete;
    /**
     * Checked by the download loop after each chunk. It is set by cancel or when the stream ends.
     */
    boolean cancelled;
    /**
     * The thread running DownloadTask. startOrInstall checks it so that a second download does not
     * start while one is alive.
     */
    Thread downloadThread;
    quavovelApplication app;
    TextHolder versionInfo;
    Context context;
    Handler handler;
    /**
     * The last percentage sent to the handler, so each whole percent is reported at most once.
     */
    int lastReportedProgress;
    private Runnable downloadTask;

    public DownloadService() {
        this.updateUrl = null;
        this.downloadDir = "";
        this.apkPath = "";
        this.downloadComplete = false;
        this.versionInfo = null;
        // The service itself is the context used for session state and for starting the installer.
        this.context = this;
        this.handler = new DownloadHandler(this);
        this.lastReportedProgress = 0;
        this.downloadTask = new DownloadTask(this);
    }

    /**
     * Builds the path downloadDir + "update/demoapp.apk". mkdir creates only the update directory
     * itself, not any missing parent.
     */
    private void initApkPath() {
        this.apkPath = this.downloadDir + "update/";
        File dir = new File(this.apkPath);
        if(!dir.exists()) {
            dir.mkdir();
        }

        this.apkPath = this.apkPath + "demoapp.apk";
    }

    /**
     * Resets the cancel flag first so that an earlier cancel does not stop the new download.
     */
    final void startDownload() {
        this.cancelled = false;
        this.startDownloadThread();
    }

    final void showNotification() {
        int icon = R.drawable.ic_launcher;
        CharSequence tickerText = "开始下载";
        long when = System.currentTimeMillis();
        this.notification = new Notification(icon, tickerText, when);
        // ongoing, not clearable while downloading
        this.notification.flags = 2;
        RemoteViews views = new RemoteViews(this.getPackageName(), R.layout.download_notify);
        views.setTextViewText(R.id.name, "示例应用正在下载...");
        this.notification.contentView = views;
        this.notificationManager.notify(0, this.notification);
    }

    /**
     * Marks the session initialized as soon as the thread starts. DownloadHandler clears the flag
     * again before installing.
     */
    private void startDownloadThread() {
        this.downloadThread = new Thread(this.downloadTask);
        this.downloadThread.start();
        AppSessionManager.getInstance(this.context).setInitialized(true);
    }

    /**
     * Does nothing if the file is missing. Otherwise it opens the package installer with a file
     * URI and sets the session's loading flag, which lets startOrInstall install directly next
     * time.
     */
    final void installApk() {
        File apkFile = new File(this.apkPath);
        if(apkFile.exists()) {
            Intent i = new Intent("android.intent.action.VIEW");
            // start in a new task since this is launched from a service
            i.setFlags(268435456);
            i.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
            this.context.startActivity(i);
            AppSessionManager.getInstance(this.context).setLoading(true);
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.info("");
        // Binding reads the same extras as onStart and also triggers startOrInstall.
        this.versionInfo = (TextHolder)intent.getSerializableExtra("versionInfo");
        this.updateUrl = intent.getStringExtra("updateUrl");
        this.binder.startOrInstall();
        return this.binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.downloadDir = AppUtils.getAppDataDir(this.getApplicationContext());
        this.initApkPath();
        this.binder = new DownloadBinder(this);
        this.app = (quavovelApplication)this.getApplication();
        Log.v("TAG", "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(this.notificationManager != null) {
            ;
        }

        // Clears the application's notify-enabled flag when the service ends.
        this.app.setNotifyEnabled(false);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        System.out.println("downloadservice onRebind");
    }

    @Override
    @Deprecated
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Logger.info("");
        // Assigned before startOrInstall, which may call showNotification.
        this.notificationManager = (NotificationManager)this.getSystemService(NOTIFICATION_SERVICE);
        this.versionInfo = (TextHolder)intent.getSerializableExtra("versionInfo");
        this.updateUrl = intent.getStringExtra("updateUrl");
        this.binder.startOrInstall();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

}
