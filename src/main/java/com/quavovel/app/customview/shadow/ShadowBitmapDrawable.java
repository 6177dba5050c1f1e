/*
 * Paints the bitmap's alpha mask first, tinted by shadowPaint and shifted by the offset scaled
 * from intrinsic to drawn size, then draws the bitmap itself over it.
 */
package com.quavovel.app.customview.shadow;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

/**
 * A bitmap drawn with a soft dark copy of its shape behind it, moved by the offset (in the
 * bitmap's own pixels, scaled with the bounds).
 */
public class ShadowBitmapDrawable extends BitmapDrawable {
    private int offsetX;
    private int offsetY;
    private boolean shadowEnabled = true;
    /**
     * Built from the bitmap's alpha on the first draw that needs a shadow, and reused after that.
     */
    private Bitmap shadow;
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ShadowBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
        // Drawing an alpha-only bitmap fills its shape with the paint colour, so this colour is
        // the shadow's tint.
        shadowPaint.setColor(0x55000000);
    }

    public void setOffset(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public void setShadowEnabled(boolean enabled) {
        this.shadowEnabled = enabled;
    }

    public float getWidth() {
        return getIntrinsicWidth();
    }

    public float getHeight() {
        return getIntrinsicHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // A zero intrinsic size would divide by zero below, so in that case only the bitmap is
        // drawn.
        if (shadowEnabled && (offsetX != 0 || offsetY != 0) && getIntrinsicWidth() > 0 && getIntrinsicHeight() > 0) {
            if (shadow == null) {
                shadow = getBitmap().extractAlpha();
            }
            int save = canvas.save();
            // An offset of 4 on a 100 px bitmap drawn 200 px wide shifts the shadow 8 px.
            canvas.translate(offsetX * bounds.width() / (float) getIntrinsicWidth(),
                    offsetY * bounds.height() / (float) getIntrinsicHeight());
            canvas.drawBitmap(shadow, null, bounds, shadowPaint);
            canvas.restoreToCount(save);
        }
        super.draw(canvas);
    }
}
