/*
 * Share-result listener for the invite screen. The completion, error and cancel callbacks all do
 * nothing, so no share outcome gives any feedback, and the activity reference is not used.
 */
package com.quavovel.app.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class ShareActionListener implements PlatformActionListener{

    final inviteActivity activity;
    ShareActionListener(inviteActivity activity){
        this.activity = activity;
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int i) {

    }
}
