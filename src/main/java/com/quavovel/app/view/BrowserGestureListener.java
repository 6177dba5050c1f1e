/*
 * Turns gesture-detector callbacks into zoom, scroll and click actions on the pager's current
 * image, reading and changing pager.currentImage directly. Double tap toggles between the fit rate
 * and maxScale. Fling hands a clamped distance to the image's smooth scroll. Long press and
 * confirmed single tap go to the pager's listeners with a null view.
 */
package com.quavovel.app.view;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class BrowserGestureListener extends GestureDetector.SimpleOnGestureListener {
    final BrowserViewPager pager;

    BrowserGestureListener(BrowserViewPager pager) {
        this.pager = pager;
    }

    public boolean onDoubleTap(MotionEvent event) {
        // This branch runs when the image is zoomed more than about 10% past the fit rate, and it
        // animates back around the pager centre; e.g. rate 1.0 and scale 2.0 give 1.0 < 1.8, so it
        // resets.
        if (this.pager.currentImage.getScaleRate() < this.pager.currentImage.getScale() * 0.9F) {
            this.pager.currentImage.zoomToAnimated(this.pager.currentImage.getScaleRate(), this.pager.getWidth() / 2, this.pager.getHeight() / 2, 150.0F);
            this.pager.zoomCallback.onZoomSettled();
        } else if (Math.abs(this.pager.currentImage.getScaleRate() - this.pager.currentImage.getScale()) < 0.1F) {
            // This is reached only when the scale is within 0.1 of the fit rate, and it zooms
            // toward the tap point. Scales that match neither test, such as 0.85 times the rate,
            // are left unchanged.
            this.pager.currentImage.zoomToAnimated(this.pager.currentImage.maxScale, event.getX(), event.getY(), 120.0F);
            this.pager.zoomCallback.onZooming();
        }

        return super.onDoubleTap(event);
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The velocity is negated and divided by 7 to give a scroll distance, e.g. velocityX -1400
        // gives 200, which limitScrollDistance may then shrink.
        float[] distance = this.pager.currentImage.limitScrollDistance(-velocityX / 7.0F, -velocityY / 7.0F);
        this.pager.currentImage.smoothScrollBy(distance[0], distance[1]);
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    public void onLongPress(MotionEvent event) {
        if (this.pager.longClickListener != null) {
            this.pager.longClickListener.onLongClick((View) null);
        }

        super.onLongPress(event);
    }

    public boolean onSingleTapConfirmed(MotionEvent event) {
        if (this.pager.clickListener != null) {
            this.pager.clickListener.onClick((View) null);
        }

        return true;
    }
}
