/*
 * Item-selection listener whose two callbacks do nothing; the held chat-heads view is never read.
 */
package com.quavovel.app.view;

import android.view.View;
import android.widget.AdapterView;

class EmptyItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final ChatHeadsView chatHeads;

    EmptyItemSelectedListener(ChatHeadsView chatHeads) {
        this.chatHeads = chatHeads;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }
}
