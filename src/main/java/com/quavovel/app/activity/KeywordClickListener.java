/*
 * Fills the keyword input with the keyword at index in the array held at construction whenever the
 * view is clicked.
 */
package com.quavovel.app.activity;

import android.view.View;

class KeywordClickListener implements View.OnClickListener {

    final AddKeywords owner;
    final String[] keywords;
    final int index;

    KeywordClickListener(AddKeywords owner, String[] keywords, int index) {
        this.owner = owner;
        this.keywords = keywords;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // index must lie within keywords, or an ArrayIndexOutOfBoundsException is thrown.
        owner.keywordInput.setText(keywords[index]);
    }
}
