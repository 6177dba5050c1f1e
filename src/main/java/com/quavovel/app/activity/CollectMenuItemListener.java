package com.quavovel.app.activity;

import com.quavovel.app.api.BookmarkApi;
import com.quavovel.app.api.PostApi;

/**
 * Deletes the swiped row on the server.
 */
class CollectMenuItemListener
implements swipemenulistview.h
{
  final CollectActivity activity;

  CollectMenuItemListener(CollectActivity paramCollectActivity)
  {
    this.activity = paramCollectActivity;
  }

  @Override
  public boolean a(int paramInt1, swipemenulistview.a_2 paramMenu, int paramInt2)
  {
    // Tab 0 removes a bookmark by ids, tab 1 a live by names. Other tabs send nothing. The
    // handler gets the same position to drop the row.
    if (this.activity.currentIndex == 0)
      PostApi.removeBookmark(this.activity, this.activity.ids[paramInt1], new CollectDeleteHandler(this.activity, paramInt1));
    else if (this.activity.currentIndex == 1)
      BookmarkApi.removeLive(this.activity, this.activity.names[paramInt1], new CollectDeleteHandler(this.activity, paramInt1));
    return false;
  }
}
