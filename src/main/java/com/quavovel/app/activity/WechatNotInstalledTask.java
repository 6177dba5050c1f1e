/*
 * Runnable that shows a toast saying the client this sign-in needs is not installed, so the
 * message can be posted to the UI thread.
 */
package com.quavovel.app.activity;

import com.quavovel.app.quavovelApplication;

class WechatNotInstalledTask
implements Runnable
{
  final RegisterActivity activity;

  WechatNotInstalledTask(RegisterActivity paramRegisterActivity)
  {
    this.activity = paramRegisterActivity;
  }

  public void run()
  {
    quavovelApplication.showToast("未安装微信客户端，请安装微信客户端后重试");
  }
}
