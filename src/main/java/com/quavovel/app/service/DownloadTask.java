/*
 * Streams the update package over HTTP into the service's apk path in 1 KB reads and posts
 * progress to the service handler as it goes. Each read updates the shared progress field, and a
 * message with what 1 is sent once progress has risen by at least one point. At the end of the
 * stream it sends what 0 and sets the shared cancelled flag, which also ends the loop if another
 * thread sets it. An IOException deletes the partial file and sends what 2.
 */
package com.quavovel.app.service;

import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class DownloadTask implements Runnable {

    final DownloadService service;

    DownloadTask(DownloadService downloadservice) {
        this.service = downloadservice;
    }

    @Override
    public void run() {
        if(service.updateUrl != null && !"" .equals(service.updateUrl)) {
            try {
                System.out.println("Download start!!!");
                URL url = new URL(service.versionInfo.getValue());
                HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                conn.connect();
                // Progress is the byte count divided by this header length, so 512000 of 1024000
                // bytes gives 50.
                int length = conn.getContentLength();
                InputStream is = conn.getInputStream();
                File file = new File(service.downloadDir);
                if(!file.exists()) {
                    file.mkdirs();
                }

                String apkFile = service.apkPath;
                File ApkFile = new File(apkFile);
                FileOutputStream fos = new FileOutputStream(ApkFile);
                // Reset so that the first report goes out once progress reaches 1.
                service.lastReportedProgress = 0;
                byte[] buf = new byte[1024];

                int count = 0;
                do {
                    int numread = is.read(buf);
                    count += numread;
                    service.progress = (int)((float)count / (float)length * 100.0F);
                    Message msg = service.handler.obtainMessage();
                    msg.what = 1;
                    msg.arg1 = service.progress;
                    // only report when the percentage has advanced
                    if(service.progress >= service.lastReportedProgress + 1) {
                        service.handler.sendMessage(msg);
                        service.lastReportedProgress = service.progress;
                    }

                    // read returns -1 at the end of the stream, so the completion message is sent
                    // and the loop left before anything is written for that read.
                    if(numread <= 0) {
                        service.handler.sendEmptyMessage(0);
                        service.cancelled = true;
                        break;
                    }

                    fos.write(buf, 0, numread);
                } while(!service.cancelled);

                fos.close();
                is.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                // A download that breaks off drops the part it saved, and the handler takes down its
                // progress notice once the progress already sent is shown.
                new File(service.apkPath).delete();
                service.handler.sendEmptyMessage(2);
            }

        } else {
            System.out.println("apkUrl 为空!!!");
        }
    }
}
