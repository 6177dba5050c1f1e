/*
 * Dialog that sets its content from a layout id and marks its window width and height as -2, which
 * is WRAP_CONTENT in WindowManager.LayoutParams, so it sizes to its content.
 */
package com.quavovel.app.view;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.WindowManager;

public class WrapContentDialog extends Dialog {
    /**
     * Set through setTouchCancelable; it is separate from Dialog's own cancel settings.
     */
    private boolean touchCancelable = true;

    public WrapContentDialog(Context context, int layoutResId, int themeResId) {
        super(context, themeResId);
        this.setContentView(layoutResId);
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        attributes.width = -2;
        attributes.height = -2;
    }

    public void setTouchCancelable(boolean touchCancelable) {
        this.touchCancelable = touchCancelable;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
