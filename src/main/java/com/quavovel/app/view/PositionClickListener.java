/*
 * On click, calls startLoader on the item view with the list position captured at construction.
 */
package com.quavovel.app.view;

import android.view.View;

class PositionClickListener implements View.OnClickListener {
    
    final PostItemView view;
    final int position;
    
    PositionClickListener(PostItemView view, int position) {
        this.view = view;
        this.position = position;
    }
    
    @Override
    public void onClick(View v) {
        view.startLoader(position);
    }
}
