/*
 * Task that asks the video screen's play handler to resume playback by sending it message 2. The
 * resume then runs on the handler's thread rather than the caller's. Any exception raised while
 * sending is printed and swallowed.
 */
package com.quavovel.app.activity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class PlaybackStartRunnable implements Runnable {

    final VideoPlayActivity activity;

    PlaybackStartRunnable(VideoPlayActivity activity){
        this.activity = activity;
    }


    @Override
    public void run() {
        FileOutputStream fos = null;
        InputStream is = null;

        try {

            activity.playHandler.sendEmptyMessage(2);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }

            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
