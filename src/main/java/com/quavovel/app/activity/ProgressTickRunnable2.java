package com.quavovel.app.activity;

// Represents runnable to help update given progress bar.
class ProgressTickRunnable2 implements Runnable {

    final VideoPlayActivity activity;

    ProgressTickRunnable2(VideoPlayActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        // Message 5 is handled asynchronously, so the check below can see needSeek from an earlier
        // update.
        activity.playHandler.sendEmptyMessage(5);
        // While playing, schedule the next progress update in a second.
        if(activity.needSeek == true) {
            activity.playHandler.postDelayed(activity.playbackHelper, 1000);
        }
    }

}
