/*
 * Builds the swipe menu for each collected row: it creates one menu item, hands it the
 * tab_selected color resource, 90 dp converted to pixels, the text 删除 and two more values, then
 * adds it to the menu.
 */
package com.quavovel.app.activity;

import com.quavovel.app.R;
import com.quavovel.app.util.AppUtils;

class CollectMenuCreator
implements swipemenulistview.c_2
{
  final CollectActivity activity;

  CollectMenuCreator(CollectActivity paramCollectActivity)
  {
    this.activity = paramCollectActivity;
  }

  @Override
  public void a(swipemenulistview.a_2 paramMenu)
  {
    swipemenulistview.d localMenuItem = new swipemenulistview.d(this.activity.getApplicationContext());
    localMenuItem.c(R.color.tab_selected);
    localMenuItem.d(AppUtils.dipToPx(this.activity, 90.0F));
    localMenuItem.a("删除");
    localMenuItem.a(18);
    localMenuItem.b(-1);
    paramMenu.a(localMenuItem);
  }
}
