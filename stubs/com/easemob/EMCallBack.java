// Stands in for com.easemob.EMCallBack of the EaseMob chat SDK 2.x (not on Maven Central): the outcome of a chat call.
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
