/*
 * Runnable whose only work is refreshing the shared AlbumManager instance.
 */
package com.quavovel.app.album.model;

final class RefreshTask implements Runnable {

    @Override
    public void run() {
        AlbumManager.instance.refresh();
    }

}
