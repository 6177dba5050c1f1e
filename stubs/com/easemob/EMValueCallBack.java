// Stands in for com.easemob.EMValueCallBack of the EaseMob chat SDK 2.x: the outcome of a chat call that yields a value.
package com.easemob;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int code, String message);
}
