/*
 * Builds one menu entry each time it is called, for the message list. The entry is given the
 * tab_selected colour, 90dp converted to pixels by AppUtils.dipToPx, a text label, 18 and -1, and
 * is then passed to menu.a.
 */
package com.quavovel.app.activity;

import com.quavovel.app.R;
import com.quavovel.app.util.AppUtils;

class MessageSwipeMenuCreator implements swipemenulistview.c_2 {
    final MessageActivity activity;

    MessageSwipeMenuCreator(MessageActivity messageactivity) {
        activity = messageactivity;
    }

    public void a(swipemenulistview.a_2 menu) {
        swipemenulistview.d item = new swipemenulistview.d(activity.getApplicationContext());
        item.c(R.color.tab_selected);
        item.d(AppUtils.dipToPx(activity, 90.0F));
        item.a("删除");
        item.a(18);
        item.b(-1);
        menu.a(item);
    }
}
