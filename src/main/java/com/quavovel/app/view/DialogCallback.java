/*
 * Base class with empty confirm and cancel hooks that the dialog button listeners call after
 * dismissing.
 */
package com.quavovel.app.view;

public abstract class DialogCallback {
    final DialogHelper owner;

    public DialogCallback(DialogHelper owner) {
        this.owner = owner;
    }

    public void onConfirm() {
    }

    public void onCancel() {
    }
}
