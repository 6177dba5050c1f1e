/*
 * Opens LocalAlbum to pick an image, but only when external storage is mounted. Before that it
 * resets the AlbumManager singleton and sets LocalAlbumDetail to mode 1. It starts with request
 * code 4 so MydetailActivity's result callback can tell the reply apart. The camera menu dialog is
 * dismissed either way.
 */
package com.quavovel.app.activity;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.quavovel.app.album.model.AlbumManager;
import com.quavovel.app.album.ui.LocalAlbum;
import com.quavovel.app.album.ui.LocalAlbumDetail;

class MydetailAlbumClickListener implements android.view.View.OnClickListener {
    final MydetailActivity activity;

    MydetailAlbumClickListener(MydetailActivity mydetailactivity) {
        activity = mydetailactivity;
    }

    public void onClick(View view) {
        // The literal matches Environment.MEDIA_MOUNTED; when storage is not mounted nothing
        // opens, but the dialog below still closes.
        if(Environment.getExternalStorageState().equals("mounted")) {
            AlbumManager.getInstance().reset();
            LocalAlbumDetail.setMode(1);
            Intent intent = new Intent(activity, LocalAlbum.class);
            activity.startActivityForResult(intent, 4);
        }
        if(activity.cameraMenuDialog != null)
            activity.cameraMenuDialog.dismiss();
    }
}
