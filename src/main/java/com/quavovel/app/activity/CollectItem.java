/*
 * Holds one collected row as filled by the list and live handlers: id, media type, live status,
 * author nickname, title and cover URL.
 */
package com.quavovel.app.activity;

public class CollectItem
{
  public String itemId;
  public int mediaType;
  public int liveStatus;
  public String nickname;
  public String title;
  public String coverUrl;
  final CollectActivity activity;

  public CollectItem(CollectActivity paramCollectActivity)
  {
    this.activity = paramCollectActivity;
  }
}
