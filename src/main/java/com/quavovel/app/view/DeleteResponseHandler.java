/*
 * Handles the reply to deleting a stream from MenuActionHandler's second option. Success logs the
 * status, shows a centered toast and then has the loader's playbackView send an update broadcast
 * and a finish broadcast.
 */
package com.quavovel.app.view;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.util.Logger;
import com.quavovel.app.quavovelApplication;

import org.apache.http.Header;
import org.json.JSONObject;

class DeleteResponseHandler extends JsonHttpResponseHandler {
    
    final MenuActionHandler handler;
    
    DeleteResponseHandler(MenuActionHandler handler) {
        this.handler = handler;
    }

    /**
     * Only the JSON failure overload is overridden, so a failure with a non-JSON body goes to the
     * JsonHttpResponseHandler default and shows no toast.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers,
            Throwable throwable, JSONObject errorResponse) {
        Logger.log("" + statusCode);
        quavovelApplication.showToast("删除失败");
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        Logger.log("" + statusCode);
        quavovelApplication.showCenterToast("删除成功");
        // The delete broadcast goes out before the finish broadcast.
        handler.parent.loader.playbackView.broadcastUpdate(true);
        handler.parent.loader.playbackView.broadcastFinish();
    }
}
