/*
 * Keeps the chat input panel in step with the soft keyboard. The panel shows and takes focus when
 * the keyboard opens, and hides and empties when it closes.
 */
package com.quavovel.app.activity;

import android.view.View;

import com.quavovel.app.util.KeyboardListener;

class LiveKeyboardListener implements KeyboardListener {
    final LiveActivity activity;

    LiveKeyboardListener(LiveActivity liveactivity) {
        activity = liveactivity;
    }

    @Override
    public void onKeyboardHidden() {
        // Hides the keyboard explicitly as well, since the panel is torn down here whatever closed
        // it.
        activity.imm.hideSoftInputFromWindow(
                activity.chatInput.getWindowToken(), 0);
        activity.inputPanel.setVisibility(View.GONE);
        activity.chatInput.clearFocus();
        // Clearing the text discards any unsent chat message.
        activity.chatInput.setText("");
    }

    @Override
    public void onKeyboardShown(int height) {
        activity.inputPanel.setVisibility(View.VISIBLE);
        activity.chatInput.requestFocus();
    }
}
