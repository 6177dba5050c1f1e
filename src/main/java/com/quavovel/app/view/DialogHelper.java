/*
 * Static factories for two dialogs built on WrapContentDialog. The loading dialog shows a message
 * and cannot be dismissed by the user. The confirm dialog hides its title, message or cancel
 * button when they are not needed. Its buttons get listeners that dismiss before calling the
 * optional callback, and it is shown before it is returned. The progress dialog is returned
 * without being shown.
 */
package com.quavovel.app.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quavovel.app.R;

public class DialogHelper {
    public DialogHelper() {
    }

    public static Dialog createProgressDialog(Context context, String message) {
        WrapContentDialog dialog = new WrapContentDialog(context, R.layout.dialog_loading, R.style.WrapContentDialog);
        // Outside touch, the touch flag and back are all switched off, so only the caller can
        // dismiss this dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTouchCancelable(false);
        dialog.setCancelable(false);
        TextView spinnerText = (TextView) dialog.findViewById(R.id.spinnertext);
        TextView messageView = (TextView) dialog.findViewById(R.id.message);
        messageView.setText(message);
        return dialog;
    }

    public static Dialog createConfirmDialog(Context context, boolean cancelable, String title, String message, boolean singleButton, DialogCallback callback) {
        WrapContentDialog dialog = new WrapContentDialog(context, R.layout.dialog_confirm, R.style.WrapContentDialog);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setTouchCancelable(cancelable);
        dialog.setCancelable(cancelable);
        TextView titleView = (TextView) dialog.findViewById(R.id.titel);
        TextView messageView = (TextView) dialog.findViewById(R.id.content);
        // In single-button mode the cancel button and the view with id line are removed from the
        // layout.
        if (singleButton) {
            dialog.findViewById(R.id.line).setVisibility(View.GONE);
            dialog.findViewById(R.id.cancel).setVisibility(View.GONE);
        }

        // A null or empty title hides the title view instead of showing blank text; the message is
        // handled the same way below.
        if (title != null && !title.isEmpty()) {
            titleView.setText(title);
        } else {
            dialog.findViewById(R.id.titel).setVisibility(View.GONE);
        }

        if (message != null && !message.isEmpty()) {
            messageView.setText(message);
        } else {
            dialog.findViewById(R.id.content).setVisibility(View.GONE);
        }

        // Both listeners share the same dialog and callback, and each dismisses before calling its
        // hook.
        dialog.findViewById(R.id.ok).setOnClickListener(new DialogConfirmClickListener(dialog, callback));
        dialog.findViewById(R.id.cancel).setOnClickListener(new DialogCancelClickListener(dialog, callback));
        dialog.show();
        return dialog;
    }
}
