/*
 * A zoomable image for the image browser. All placement lives in transformMatrix, which every
 * change updates before a copy is handed to ImageView through setImageMatrix. The fit scale from
 * initMatrix sets the zoom range; zoomTo and limitScrollDistance keep the image's edges against
 * the view's edges. Animated zooms and flings run as runnables on the view's handler, one step per
 * frame.
 */
package com.quavovel.app.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A zoomable image of the image browser. transformMatrix maps the drawable to the view; scales are
 * screen pixels per image pixel. BrowserViewPager's listeners drive panning and zooming.
 */
public class BrowserImageView extends ImageView {
    /**
     * Created with the view, so the animation and fling runnables run on the thread that built it.
     */
    final Handler handler = new Handler();
    final Matrix transformMatrix = new Matrix();
    /**
     * Always the same object, refilled from transformMatrix on each getImageViewMatrix call.
     */
    private final Matrix displayMatrix = new Matrix();
    /**
     * A scratch array reused by getScale to avoid allocating on every read.
     */
    private final float[] values = new float[9];
    /** The scale that fits the whole image in the view. */
    private float scaleRate = 1.0F;
    /**
     * Before the first fit this is 3.0; initMatrix resets it to three times the fit scale.
     */
    float maxScale = 3.0F;
    /** Fling distance still to move, in view pixels. */
    float scrollRemainX;
    float scrollRemainY;
    final Runnable scrollRunnable = new FlingRunnable(this);

    public BrowserImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A new image is fitted once laid out, by MatrixScaleRunnable.
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Posted so the fit runs after pending layout, when the view's width and height are known.
        post(new MatrixScaleRunnable(this));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the MATRIX scale type refits here; with other scale types ImageView places the
        // image itself.
        if (getScaleType() == ScaleType.MATRIX) {
            initMatrix();
        }
    }

    /** Fits the image in the view, centred. */
    void initMatrix() {
        Drawable drawable = getDrawable();
        // With no drawable or no size yet, the previous matrix is kept and the fit waits for a
        // later call.
        if (drawable == null || getWidth() == 0 || getHeight() == 0 || getImageWidth() <= 0 || getImageHeight() <= 0) {
            return;
        }
        // Example: a 1080x1920 view and a 2000x1000 image give min(0.54, 1.92), so the scale is
        // 0.54 and maxScale is 1.62.
        scaleRate = Math.min((float) getWidth() / getImageWidth(), (float) getHeight() / getImageHeight());
        maxScale = scaleRate * 3.0F;
        transformMatrix.setScale(scaleRate, scaleRate);
        // Centres the scaled image. In the example it is 1080x540, so it moves by (0, 690).
        transformMatrix.postTranslate((getWidth() - getImageWidth() * scaleRate) / 2.0F,
                (getHeight() - getImageHeight() * scaleRate) / 2.0F);
        setImageMatrix(getImageViewMatrix());
    }

    Matrix getImageViewMatrix() {
        displayMatrix.set(transformMatrix);
        return displayMatrix;
    }

    public int getImageWidth() {
        return getDrawable() == null ? 0 : getDrawable().getIntrinsicWidth();
    }

    public int getImageHeight() {
        return getDrawable() == null ? 0 : getDrawable().getIntrinsicHeight();
    }

    public float getScale() {
        // MSCALE_X is the uniform scale as long as only uniform scales and translations are
        // applied, as everywhere in this class.
        transformMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public float getScaleRate() {
        return scaleRate;
    }

    /** The image's bounds in view pixels. */
    private RectF getImageRect() {
        // A new rect in image pixels, mapped through the current matrix to view pixels on each
        // call.
        RectF rect = new RectF(0, 0, getImageWidth(), getImageHeight());
        transformMatrix.mapRect(rect);
        return rect;
    }

    public void panBy(float dx, float dy) {
        // No limit is applied here; limitScrollDistance gives a bounded distance to pass in.
        transformMatrix.postTranslate(dx, dy);
        setImageMatrix(getImageViewMatrix());
    }

    /**
     * Scales to scale about (centerX, centerY), then centres an image smaller than the view and
     * pulls the edges of a larger one back to the view's edges.
     */
    public void zoomTo(float scale, float centerX, float centerY) {
        // Example: from a scale of 0.54, asking for 1.08 gives a ratio of 2, doubling the image
        // about the centre point.
        float ratio = scale / getScale();
        transformMatrix.postScale(ratio, ratio, centerX, centerY);
        RectF rect = getImageRect();
        float dx = 0;
        float dy = 0;
        if (rect.width() <= getWidth()) {
            // An image narrower than the view is centred: its left edge moves to half the free
            // space.
            dx = (getWidth() - rect.width()) / 2.0F - rect.left;
        } else if (rect.left > 0) {
            // Otherwise a gap on the left is closed, e.g. a left edge at 50 moves by -50.
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.height() <= getHeight()) {
            dy = (getHeight() - rect.height()) / 2.0F - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        transformMatrix.postTranslate(dx, dy);
        setImageMatrix(getImageViewMatrix());
    }

    /** Zooms to scale over durationMs, one step per frame. */
    public void zoomToAnimated(float scale, float centerX, float centerY, float durationMs) {
        // The rate is the scale change per millisecond. Example: from 0.54 to 1.62 over 300 ms
        // gives 0.0036 per ms.
        float oldScale = getScale();
        handler.post(new ScaleAnimationRunnable(this, durationMs, System.currentTimeMillis(), oldScale,
                (scale - oldScale) / durationMs, centerX, centerY));
    }

    /**
     * Cuts a scroll by (dx, dy) (positive moves the image left and up) so no edge of the image
     * leaves the view's edge; an image no larger than the view on an axis does not move on it.
     */
    public float[] limitScrollDistance(float dx, float dy) {
        RectF rect = getImageRect();
        float tx = 0;
        float ty = 0;
        if (rect.width() > getWidth()) {
            // Clamps -dx between the shift that puts the right edge on the view's right and the
            // one that puts the left edge on the view's left. Example: a 1080-wide view and an
            // image from -100 to 1400: dx 200 passes as 200, while dx 500 is cut to 320.
            tx = Math.max(getWidth() - rect.right, Math.min(-rect.left, -dx));
        }
        if (rect.height() > getHeight()) {
            ty = Math.max(getHeight() - rect.bottom, Math.min(-rect.top, -dy));
        }
        // Negated back, so the result uses the same sign as the input.
        return new float[]{-tx, -ty};
    }

    /** Moves the image by a scroll of (dx, dy), easing out frame by frame (FlingRunnable). */
    public void smoothScrollBy(float dx, float dy) {
        // Stored negated, matching the direction the image moves.
        scrollRemainX = -dx;
        scrollRemainY = -dy;
        // Removes any fling still queued, so only one fling runs and it starts again from the new
        // distance.
        handler.removeCallbacks(scrollRunnable);
        handler.post(scrollRunnable);
    }
}
