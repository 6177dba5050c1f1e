/*
 * Click listener that does nothing. ImagePagerAdapter sets it on each page's tag layout, so taps
 * there are consumed.
 */
package com.quavovel.app.view;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    
    final ImagePagerAdapter parent;
    
    NoOpClickListener(ImagePagerAdapter parent) {
        this.parent = parent;
    }
    
    @Override
    public void onClick(View v) {
        // No-op
    }
}
