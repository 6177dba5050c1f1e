/*
 * Key listener tied to an AddKeywords screen that consumes no key events: onKey returns false, so
 * normal key handling continues.
 */
package com.quavovel.app.activity;

import android.view.KeyEvent;
import android.view.View;

class AddKeywordsKeyListener implements android.view.View.OnKeyListener {
    final AddKeywords activity;

    AddKeywordsKeyListener(AddKeywords addkeywords) {
        activity = addkeywords;
    }

    public boolean onKey(View view, int i, KeyEvent keyevent) {
        return false;
    }
}
