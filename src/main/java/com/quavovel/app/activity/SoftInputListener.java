/*
 * Keeps the message input panel in step with the soft keyboard. The panel is shown and focused
 * when the keyboard opens, and hidden, unfocused and emptied when it closes.
 */
package com.quavovel.app.activity;

import android.view.View;

import com.quavovel.app.util.KeyboardListener;

class SoftInputListener implements KeyboardListener {

    final LivePlayActivity activity;

    SoftInputListener(LivePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardHidden() {
        activity.inputMethodManager.hideSoftInputFromWindow(activity.messageInput.getWindowToken(), 0);
        activity.inputPanel.setVisibility(View.GONE);
        activity.messageInput.clearFocus();
        // Any unsent text is discarded when the keyboard hides.
        activity.messageInput.setText("");
    }

    @Override
    public void onKeyboardShown(int keyboardHeight) {
        activity.inputPanel.setVisibility(View.VISIBLE);
        activity.messageInput.requestFocus();
    }
}
