/*
 * Adds nothing to MenuDialog; the caller supplies the picker's view.
 */
package com.quavovel.app.view;

import android.content.Context;
import android.view.View;

/**
 * The avatar picker (camera, album, cancel), shown over the whole screen as a MenuDialog.
 */
public class PopupDialog extends MenuDialog {

    public PopupDialog(Context context, View contentView) {
        super(context, contentView);
    }
}
