/*
 * One frame of a timed zoom on a BrowserImageView. Each run takes the milliseconds since
 * startTime, capped at startScale, and moves an x value linearly by deltaX per millisecond. It
 * calls zoomTo with that x, targetY and targetScale, then reposts itself on view.handler until the
 * cap is reached.
 */
package com.quavovel.app.view;

class ScaleAnimationRunnable implements Runnable {
    
    final BrowserImageView view; 
    final float startScale;
    final long startTime;
    final float startX;
    final float deltaX;
    final float targetY;
    final float targetScale;
    
    ScaleAnimationRunnable(BrowserImageView view, float startScale, long startTime, float startX, float deltaX, float targetY, float targetScale) {
        this.view = view;
        this.startScale = startScale;
        this.startTime = startTime;
        this.startX = startX;
        this.deltaX = deltaX;
        this.targetY = targetY;
        this.targetScale = targetScale;
    }
    
    @Override
    public void run() {
        long now = System.currentTimeMillis();
        float currentMs = Math.min(startScale, now - startTime);
        // For example, startX 100, deltaX 0.5 and 40 ms elapsed give an x of 120.
        float target = startX + deltaX * currentMs;
        view.zoomTo(target, targetY, targetScale);
        // Once the elapsed time reaches startScale the runnable stops reposting, so the last
        // zoomTo uses startX + deltaX * startScale.
        if (currentMs < startScale) {
            view.handler.post(this);
        } 
    }
}
