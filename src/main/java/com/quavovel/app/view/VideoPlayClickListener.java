/*
 * Play-button handler for a video post. It first rejects posts that have no media or a null first
 * URL. When checkCertification returns false, it applies the OnlyWifi preference: off Wi-Fi it
 * asks to allow mobile playback, with no connection it shows a toast, and otherwise it plays by
 * mediaType (2 opens a separate activity, 5 plays inline).
 */
package com.quavovel.app.view;

import android.net.ConnectivityManager;
import android.view.View;

import com.quavovel.app.model.GroupInfo;
import com.quavovel.app.util.CertificationHelper;
import com.quavovel.app.util.NetworkUtils;
import com.quavovel.app.util.PreferenceStore;
import com.quavovel.app.quavovelApplication;

class VideoPlayClickListener implements View.OnClickListener {
    
    final PostItemView view;
    
    VideoPlayClickListener(PostItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // The size check comes first, so get(0) is only reached for a non-empty list.
        if (view.postData.media.size() <= 0 || ((GroupInfo) view.postData.media.get(0)).name  == null) {
            quavovelApplication.showToast("视频不存在");
            return;
        }
        boolean isVerified = CertificationHelper.checkCertification(view.context);
        if (!isVerified) {
            // OnlyWifi defaults to true, so until the preference is stored, playing needs Wi-Fi or
            // a confirmation in this dialog.
            boolean onlyWifi = PreferenceStore.getBooleanOrDefault("OnlyWifi", true);
            if (onlyWifi && NetworkUtils.getNetworkType(view.context) != ConnectivityManager.TYPE_WIFI) {
                quavovelApplication.showToast("当前移动网络，请设置“允许在移动网络下播放视频”后重试");
                // On confirm, WifiPlayConfirmListener clears OnlyWifi and starts playback, so
                // later clicks skip this branch.
                DialogHelper.createConfirmDialog(view.context, false, "提示", "是否允许在移动网络播放视频？", false, new WifiPlayConfirmListener(this, new DialogHelper()));
            } else if (!NetworkUtils.isNetworkConnected(view.context)) {
                quavovelApplication.showToast("当前网络不可用");
                return;
            } else {
                if (view.postData.mediaType == 2)
                    view.openVideoActivity();
                else if (view.postData.mediaType == 5)
                    view.startVideo();
            }
        }
    }
}
