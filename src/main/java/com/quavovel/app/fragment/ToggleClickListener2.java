package com.quavovel.app.fragment;

import android.view.View;

// internal inner listener: in FilterToggle
class ToggleClickListener2 implements View.OnClickListener {
    final FilterToggle toggle;

    ToggleClickListener2(FilterToggle toggle) {
        this.toggle = toggle;
    }

    // reports the current state, then flips it
    @Override
    public void onClick(View view) {
        // The listener receives the state before the flip. Swapping these lines would hand it the
        // new state.
        toggle.listener.onToggle(toggle.checked);
        toggle.checked = !toggle.checked;
    }
}
