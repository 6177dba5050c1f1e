/*
 * Builds a full-screen, translucent, untitled dialog around the caller's view.
 */
package com.quavovel.app.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A menu that covers the whole screen with the given view. The view's own transparent area and
 * rows dismiss it, through listeners its caller sets.
 */
public class MenuDialog extends Dialog {

    public MenuDialog(Context context, View contentView) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        setContentView(contentView);
        setCanceledOnTouchOutside(true);
        // The window fills the screen, whatever size the content view asks for.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
