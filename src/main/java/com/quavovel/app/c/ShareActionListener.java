/*
 * Receives share outcomes from the sharing SDK and logs each one. It posts a message carrying
 * user-facing text to ShareDialog.messageCallback through UIHandler, where MessageToastHandler
 * shows it as a toast. Cancel, completion and error each have their own text, and a missing WeChat
 * client gets an install prompt instead of the generic failure text.
 */
package com.quavovel.app.c;

import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.mob.tools.utils.UIHandler;
import com.quavovel.app.util.Logger;

import java.util.HashMap;

final class ShareActionListener implements PlatformActionListener {
  @Override
  public void onCancel(Platform platform, int arg1) {
    Logger.log("分享取消");
    Message msg = new Message();
    msg.obj = "分享取消";
    UIHandler.sendMessage(msg, ShareDialog.messageCallback);
  }

  @Override
  public void onComplete(Platform platform, int arg1, HashMap<String, Object> arg2) {
    Logger.log("分享成功");
    Message msg = new Message();
    msg.obj = "分享成功";
    UIHandler.sendMessage(msg, ShareDialog.messageCallback);
  }

  @Override
  public void onError(Platform platform, int arg1, Throwable throwable) {
    Logger.log("分享失败");
    Message msg = new Message();
    // Throwable.toString() is the bare class name only when the message is null; with a message it
    // reads "Name: message", and this test falls through to the generic failure text.
    if (throwable.toString().equals("cn.sharesdk.wechat.utils.WechatClientNotExistException")) {
      msg.obj = "未安装微信客户端，请安装微信客户端后重试";
    } else {
      msg.obj = "分享失败";
    }
    UIHandler.sendMessage(msg, ShareDialog.messageCallback);
  }
}
