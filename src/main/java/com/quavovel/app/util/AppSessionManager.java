/*
 * Holds one process-wide session object that requests version data once and can show a
 * confirmation dialog backed by a DownloadDialogCallback. getInstance creates the instance lazily,
 * without synchronization. Until setInitialized(true) is called, each call replaces the stored
 * context. fetchData, showDialog and the service connection all work off that single instance's
 * state.
 */
package com.quavovel.app.util;

import android.content.Context;
import android.content.ServiceConnection;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.api.ToolsApi;
import com.quavovel.app.model.TextHolder;
import com.quavovel.app.model.UserInfo;
import com.quavovel.app.service.DownloadBinder;
import com.quavovel.app.view.DialogHelper;

public class AppSessionManager {
    private static AppSessionManager instance = null;
    DownloadBinder serviceClient;
    boolean connected;
    static boolean debugFlag = false;
    TextHolder dataModel = null;
    private boolean initialized = false;
    private boolean loading = false;
    public boolean ready = false;
    Context appContext = null;
    Context context;

    /**
     * Field initializers run inside the constructor, so this handler and the connection below are
     * bound to the instance being built.
     */
    private JsonHttpResponseHandler responseHandler = new UpdateResponseHandler(this);

    ServiceConnection connection = new DownloadConnection(
            this);

    public static AppSessionManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppSessionManager();
        }
        // Once initialized is true, the context stored last is kept and later callers' contexts
        // are ignored.
        if (!instance.initialized) {
            instance.context = context;
        }
        return instance;
    }

    public void fetchData() {
        // The request is skipped entirely once the session is marked initialized.
        if (!this.initialized) {
            String userId = UserInfo.getInstance().userId;
            String browser = "" + AppUtils.getVersionCode();
            ToolsApi.getVersionCss(this.responseHandler );
        }
    }



    /**
     * 显示提示弹框
     *
     * @param title
     * @param msg
     * @param forceFlag 是否强制
     */
    protected void showDialog(String title, String msg, boolean forceFlag) {
        // A forced dialog cannot be cancelled: forceFlag is passed inverted as the cancel flag and
        // again unchanged.
        DialogHelper.createConfirmDialog(context, !forceFlag, title, msg, forceFlag, new DownloadDialogCallback(this, new DialogHelper()));
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return this.loading;
    }
}
