/*
 * Shows the message's obj as a toast and returns false. obj must be a String, or the cast throws
 * ClassCastException.
 */
package com.quavovel.app.c;

import android.os.Handler;
import android.os.Message;

import com.quavovel.app.quavovelApplication;

final class MessageToastHandler implements Handler.Callback {
  @Override
  public boolean handleMessage(Message msg) {
    quavovelApplication.showToast((String) msg.obj);
    return false;
  }
}
