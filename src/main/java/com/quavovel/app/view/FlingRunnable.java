/*
 * One frame of the image view's smooth scroll: it moves the image by part of scrollRemainX and
 * scrollRemainY, subtracts that from the remainder, and re-posts itself every 16 ms until both
 * reach zero.
 */
package com.quavovel.app.view;

class FlingRunnable implements Runnable {
    final BrowserImageView imageView;

    FlingRunnable(BrowserImageView imageView) {
        this.imageView = imageView;
    }

    public void run() {
        // 每帧移动剩余距离的五分之一
        float stepX = (float) ((int) (this.imageView.scrollRemainX / 5.0F));
        float stepY = (float) ((int) (this.imageView.scrollRemainY / 5.0F));
        if ((double) stepX == 0.0D && (double) Math.abs(this.imageView.scrollRemainX) > 1.0D) {
            stepX = (float) ((int) (this.imageView.scrollRemainX / 2.0F));
        }

        if ((double) stepY == 0.0D && (double) Math.abs(this.imageView.scrollRemainY) > 1.0D) {
            stepY = (float) ((int) (this.imageView.scrollRemainY / 2.0F));
        }

        if ((double) stepX == 0.0D) {
            stepX = this.imageView.scrollRemainX;
        }

        if ((double) stepY == 0.0D) {
            stepY = this.imageView.scrollRemainY;
        }

        this.imageView.scrollRemainX -= stepX;
        this.imageView.scrollRemainY -= stepY;
        this.imageView.transformMatrix.postTranslate(stepX, stepY);
        this.imageView.setImageMatrix(this.imageView.getImageViewMatrix());
        // Re-posting stops only when both remainders are exactly zero, which the fallback steps
        // above ensure.
        if (Math.abs(this.imageView.scrollRemainX) > 0.0F || Math.abs(this.imageView.scrollRemainY) > 0.0F) {
            this.imageView.handler.postDelayed(this.imageView.scrollRunnable, 16L);
        }

    }
}
