/*
 * Confirm callback for the mobile-network dialog in VideoPlayClickListener. Confirming runs
 * DialogCallback's own handling, stores OnlyWifi as false so later clicks play without asking, and
 * then plays by mediaType as the click handler does. Cancel only defers to the parent.
 */
package com.quavovel.app.view;

import com.quavovel.app.util.PreferenceStore;

class WifiPlayConfirmListener extends DialogCallback {
    
    final VideoPlayClickListener parent;
    
    WifiPlayConfirmListener(VideoPlayClickListener parent, DialogHelper dialogHelper) {
        super(dialogHelper);
        this.parent = parent;
    }
    
    @Override
    public void onConfirm() {
        super.onConfirm();
        PreferenceStore.putBoolean("OnlyWifi", false);
        if(parent.view.postData.mediaType == 2)
            parent.view.openVideoActivity();
        else if(parent.view.postData.mediaType == 5)
            parent.view.startVideo();
    }
    
    @Override
    public void onCancel() {
        super.onCancel();
    }
}
