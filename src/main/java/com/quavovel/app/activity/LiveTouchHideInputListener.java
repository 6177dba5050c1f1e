/*
 * Any touch on the watched view closes the chat input: the keyboard hides, the panel goes away and
 * the typed text is cleared.
 */
package com.quavovel.app.activity;

import android.view.MotionEvent;
import android.view.View;

class LiveTouchHideInputListener implements View.OnTouchListener {
    final LiveActivity activity;

    LiveTouchHideInputListener(LiveActivity liveactivity) {
        activity = liveactivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.imm.hideSoftInputFromWindow(
                activity.chatInput.getWindowToken(), 0);
        activity.inputPanel.setVisibility(View.GONE);
        activity.chatInput.setText("");
        // Returning false leaves the touch unconsumed, so the view still handles it normally.
        return false;
    }
}
