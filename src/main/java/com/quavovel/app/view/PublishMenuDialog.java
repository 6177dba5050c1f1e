/*
 * Adds nothing to MenuDialog but its type; the caller supplies the menu's view.
 */
package com.quavovel.app.view;

import android.content.Context;
import android.view.View;

/**
 * The publish menu behind the plus tab (picture, live, video), shown over the whole screen as a
 * MenuDialog.
 */
public class PublishMenuDialog extends MenuDialog {

    public PublishMenuDialog(Context context, View contentView) {
        super(context, contentView);
    }
}
