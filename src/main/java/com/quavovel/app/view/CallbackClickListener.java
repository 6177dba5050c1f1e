/*
 * Click handler that reports a list position to a BaseListener through onPositionChanged; the
 * position is fixed when the listener is built.
 */
package com.quavovel.app.view;

import android.view.View;

import com.quavovel.app.util.BaseListener;

class CallbackClickListener implements View.OnClickListener {
    
    final PostItemView view;
    final BaseListener callback;
    final int position;

    CallbackClickListener(PostItemView view, BaseListener callback,
            int position) {
        this.view = view;
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // A null callback makes the click do nothing.
        if (callback != null) {
            callback.onPositionChanged(position);
        } 
    }
}
