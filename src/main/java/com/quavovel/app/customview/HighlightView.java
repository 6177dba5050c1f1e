/*
 * Holds one sticker's geometry: a cropRect in image coordinates and a private copy of the
 * image-to-view matrix, both set by updateLayout. draw paints the drawable through the matrix and,
 * when selected, a padded frame in view coordinates with its two handles. getHit tests touches
 * against that same frame, so drawing and hit testing agree. moveBy and growBy turn view-pixel
 * drags into image units by the matrix's x scale and edit cropRect in place without redrawing, so
 * the caller must invalidate.
 */
package com.quavovel.app.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A sticker placed on the picture: its drawable fills cropRect (image coordinates), which matrix
 * maps to the view. When selected it shows a frame, a delete button at the top left and a resize
 * handle at the bottom right; MyImageViewDrawableOverlay moves and resizes it by touch.
 */
public class HighlightView {
    /**
     * Answers of getHit; the overlay keeps the one found at touch down for the whole gesture.
     */
    static final int HIT_NONE = 0;
    static final int HIT_MOVE = 1;
    static final int HIT_GROW = 2;
    static final int HIT_DELETE = 3;

    private final View host;
    private final Drawable content;
    private final Drawable deleteDrawable;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius;
    private Matrix matrix = new Matrix();
    private RectF cropRect = new RectF();
    /**
     * View pixels added on every side of the frame; they are not scaled by the matrix.
     */
    private int padding;
    private boolean selected;
    private OverlayRemoveCallback removeCallback;

    public HighlightView(View host, int deleteResId, Drawable content) {
        this.host = host;
        this.content = content;
        this.deleteDrawable = host.getResources().getDrawable(deleteResId);
        // 12 dp in pixels: 24 px on a density 2 screen, giving a 36 px touch radius in getHit.
        handleRadius = 12 * host.getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * host.getResources().getDisplayMetrics().density);
        framePaint.setColor(0xFFFFFFFF);
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setRemoveCallback(OverlayRemoveCallback callback) {
        this.removeCallback = callback;
    }

    /**
     * Places the sticker: cropRect in image coordinates, m the image-to-view matrix. imageRect
     * (the view's bounds) and maintainAspectRatio are not needed: resizing always keeps the
     * aspect ratio.
     */
    public void updateLayout(Context context, Matrix m, Rect imageRect, RectF cropRect, boolean maintainAspectRatio) {
        // Copies, so the caller may reuse its Matrix and RectF; moveBy and growBy then edit only
        // this copy.
        this.matrix = new Matrix(m);
        this.cropRect = new RectF(cropRect);
        host.invalidate();
    }

    public RectF getCropRect() {
        // The live rect, not a copy: changing it moves the sticker on the next draw.
        return cropRect;
    }

    public Drawable getDrawable() {
        return content;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** The sticker's frame in view coordinates, padding included. */
    RectF getDrawRect() {
        RectF rect = new RectF(cropRect);
        matrix.mapRect(rect);
        // A negative inset grows the rect: padding 10 turns a 100 px wide sticker into a 120 px
        // frame.
        rect.inset(-padding, -padding);
        return rect;
    }

    private float getScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        // Only the x scale is read and applied to both axes, which matches the matrix only when it
        // scales x and y alike without rotation or skew.
        return values[Matrix.MSCALE_X];
    }

    void draw(Canvas canvas) {
        int save = canvas.save();
        // The drawable lives in image coordinates, so the matrix is applied for it alone and
        // restored before the frame, which is already in view coordinates.
        canvas.concat(matrix);
        content.setBounds((int) cropRect.left, (int) cropRect.top, (int) cropRect.right, (int) cropRect.bottom);
        content.draw(canvas);
        canvas.restoreToCount(save);
        if (selected) {
            RectF frame = getDrawRect();
            canvas.drawRect(frame, framePaint);
            int r = (int) handleRadius;
            // The delete button is a square 2r wide, centred on the frame's top left corner.
            deleteDrawable.setBounds((int) frame.left - r, (int) frame.top - r, (int) frame.left + r, (int) frame.top + r);
            deleteDrawable.draw(canvas);
            canvas.drawCircle(frame.right, frame.bottom, handleRadius, framePaint);
        }
    }

    /** Which part of the sticker (x, y) in view coordinates falls on; the buttons only when selected. */
    int getHit(float x, float y) {
        RectF frame = getDrawRect();
        // Delete is tested before resize, and both before the body, so near a corner of a small
        // sticker the buttons win.
        if (selected && Math.hypot(x - frame.left, y - frame.top) <= handleRadius * 1.5) {
            return HIT_DELETE;
        }
        if (selected && Math.hypot(x - frame.right, y - frame.bottom) <= handleRadius * 1.5) {
            return HIT_GROW;
        }
        return frame.contains(x, y) ? HIT_MOVE : HIT_NONE;
    }

    /** Moves by (dx, dy) view pixels. */
    void moveBy(float dx, float dy) {
        float scale = getScale();
        // A 30 px drag at scale 2 moves cropRect 15 image units, so the sticker follows the
        // finger.
        cropRect.offset(dx / scale, dy / scale);
    }

    /**
     * Drags the bottom right corner by dx view pixels, keeping the top left corner and the aspect
     * ratio; the sticker stays at least two handles wide.
     */
    void growBy(float dx) {
        float scale = getScale();
        float width = cropRect.width() * scale;
        // Width in view pixels. At scale 2 a 50 unit rect is 100 px; dx 20 gives 120 px and factor
        // 1.2, so the rect becomes 60 units wide and its height grows by the same factor.
        float newWidth = Math.max(width + dx, handleRadius * 4);
        float factor = newWidth / width;
        cropRect.right = cropRect.left + cropRect.width() * factor;
        cropRect.bottom = cropRect.top + cropRect.height() * factor;
    }

    void remove() {
        if (removeCallback != null) {
            // Without a callback nothing happens; the sticker is not taken out of any list here.
            removeCallback.onRemove();
        }
    }
}
