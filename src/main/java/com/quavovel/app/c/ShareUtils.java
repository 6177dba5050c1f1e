/*
 * Holds the current share's parameters in static fields and carries out a share on one platform. A
 * caller first stores them with configure or a showShareDialog method. A shareTo method then gets
 * the platform from ShareSDK, attaches the listener, and asks the server for a link through one of
 * two APIs. The reply handler calls shareUrl, which reads the same static fields, so storing new
 * parameters before the reply arrives changes what gets shared.
 */
package com.quavovel.app.c;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.quavovel.app.api.StreamApi;
import com.quavovel.app.api.ToolsApi;

public class ShareUtils {
  private static Context context;
  /**
   * Selects the API in doShare. true means StreamApi.shareStream with the "url" field, and false
   * means ToolsApi.getSharedUrl with the "res" field. Only configure and
   * showShareDialogWithOptions assign it.
   */
  private static boolean useAlternate;
  private static String imageUrl;
  /**
   * Sent to the server by ToolsApi.getSharedUrl and also used as the share text in shareUrl.
   */
  private static String text;
  /**
   * Must not be null by the time shareUrl runs, because it calls isEmpty on it.
   */
  private static String title;
  private static String sourceId;

  
  /**
   * 只保存分享参数，不弹出分享对话框
   */
  public static void configure(Context context, String sourceId, String imageUrl, String title,
      String shareText, boolean useAlternate) {
    ShareUtils.useAlternate = useAlternate;
    ShareUtils.context = context;
    ShareUtils.imageUrl = imageUrl;
    ShareUtils.text = shareText;
    ShareUtils.title = title;
    ShareUtils.sourceId = sourceId;
  }

  /**
   * Stores every parameter except useAlternate, which keeps the value an earlier call left (false
   * if none), then shows the dialog.
   */
  public static void showShareDialog(Context context, String sourceId, String imageUrl,
      String title, String shareText, boolean showLastRow, ShareDialogListener dialogListener) {
    ShareUtils.context = context;
    ShareUtils.imageUrl = imageUrl;
    ShareUtils.title = title;
    ShareUtils.text = shareText;
    ShareUtils.sourceId = sourceId;
    new ShareDialog(context, showLastRow, dialogListener).show();
  }

  public static void showShareDialogWithOptions(Context context, boolean showLastRow,
      boolean useAlternate, String sourceId, String imageUrl, String title, String shareText,
      ShareDialogListener dialogListener) {
    ShareUtils.useAlternate = useAlternate;
    ShareUtils.context = context;
    ShareUtils.imageUrl = imageUrl;
    ShareUtils.title = title;
    ShareUtils.text = shareText;
    ShareUtils.sourceId = sourceId;
    new ShareDialog(context, showLastRow, dialogListener).show();
  }

  /**
   * The handler carries the platform and its short name through the server round trip to shareUrl,
   * which needs both to build the share.
   */
  static void doShare(Platform platform, String platformName) {
    if (useAlternate) {
      StreamApi.shareStream(context, sourceId, new ShareUrlHandler(platform, platformName));
    } else {
      ToolsApi.getSharedUrl(context, sourceId, text, platformName, new ShareResHandler(platform,
          platformName));
    }
  }

  public static void shareToQq(PlatformActionListener shareListener) {
    Platform platform = ShareSDK.getPlatform(QQ.NAME);
    platform.setPlatformActionListener(shareListener);
    doShare(platform, "QQ");
  }

  /**
   * Qzone uses the same "QQ" short name as QQ, so the server request and shareUrl treat it the
   * same way.
   */
  public static void shareToQzone(PlatformActionListener shareListener) {
    Platform platform = ShareSDK.getPlatform(QZone.NAME);
    platform.setPlatformActionListener(shareListener);
    doShare(platform, "QQ");
  }

  /**
   * Builds the share from the server link plus the stored text, title and image, then shares with
   * SSOSetting(false).
   */
  static void shareUrl(String url, Platform platform, String platformName) {
    Platform.ShareParams sp = new Platform.ShareParams();

    // Any name except "wb" gives a webpage share with the link in its own field. For "wb" the link
    // is appended to the text, so text "Hi" with link u becomes "Hi\nu".
    if (!platformName.equals("wb")) {
      sp.setShareType(Platform.SHARE_WEBPAGE);
      sp.setUrl(url);
      sp.setText(text);
    } else {
      sp.setText(text + '\n' + url);
    }
    sp.setTitleUrl(url); // 标题的超链接
    sp.setSiteUrl(url);
    // An empty title falls back to a fixed default title.
    if (title.isEmpty()) {
      sp.setTitle("安禾影像分享");
    } else {
      sp.setTitle(title);
    }

    sp.setImageUrl(imageUrl);
    platform.SSOSetting(false);
    platform.share(sp);
  }
  
  public static void shareToWechat(PlatformActionListener shareListener) {
    Platform platform = ShareSDK.getPlatform(Wechat.NAME);
    platform.setPlatformActionListener(shareListener);
    doShare(platform, "wx");
  }

  public static void shareToWechatMoments(PlatformActionListener shareListener) {
    Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
    platform.setPlatformActionListener(shareListener);
    doShare(platform, "wx");
  }

  /**
   * Weibo uses the short name "wb", which is the only name shareUrl treats as a text-plus-link
   * share.
   */
  public static void shareToWeibo(PlatformActionListener shareListener) {
    Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
    platform.setPlatformActionListener(shareListener);
    doShare(platform, "wb");
  }
}
