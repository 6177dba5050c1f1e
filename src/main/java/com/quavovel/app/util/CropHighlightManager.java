/*
 * Places a resource image as a movable HighlightView overlay on an ImageViewTouch and keeps every
 * added overlay in one shared static list, which drawAll later renders onto a canvas. addHighlight
 * decodes the resource named by the item's value and wraps it in a ShadowBitmapDrawable. It then
 * sizes and centres the drawable in view coordinates and maps that rectangle into image
 * coordinates through the inverse of the image matrix. The overlay is registered both with the
 * view, which must be a MyImageViewDrawableOverlay, and with the list. HighlightRemoveListener
 * removes entries from the same list, and clear empties it.
 */
package com.quavovel.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import com.imagezoom.ImageViewTouch;
import com.quavovel.app.R;
import com.quavovel.app.customview.HighlightView;
import com.quavovel.app.customview.MyImageViewDrawableOverlay;
import com.quavovel.app.customview.shadow.ShadowBitmapDrawable;
import com.quavovel.app.model.Counter;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CropHighlightManager {
    /**
     * A copy-on-write list lets drawAll iterate while overlays are added or removed. It holds
     * HighlightView instances.
     */
    static List overlays = new CopyOnWriteArrayList();

    /**
     * Returns null when the resource cannot be decoded. The new overlay also becomes the view's
     * selected highlight.
     */
    public static HighlightView addHighlight(final ImageViewTouch poster, final Context context, final Counter item, final SelectionListener listener) {
        HighlightView highlightView = null;
        final Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), item.getValue());
        if (bmp == null) return null;
        final ShadowBitmapDrawable w = new ShadowBitmapDrawable(context.getResources(), bmp);
        w.setAntiAlias(true);
        w.setOffset(30, 30);
        highlightView = new HighlightView(poster, R.drawable.default_uimage, w);
        highlightView.setPadding(10);
        highlightView.setRemoveCallback(new HighlightRemoveListener(poster, highlightView, listener, item));

        Matrix mImageMatrix = poster.getImageViewMatrix();
        RectF mCropRect = null;
        int width = (int) w.getWidth();
        int height = (int) w.getHeight();

        int viewWidth = poster.getWidth();
        int viewHeight = poster.getHeight();


        int larger = Math.max(width, height);
        int smaller = Math.min(poster.getWidth(), poster.getHeight());
        // Shrinks only when the drawable's larger side exceeds the view's smaller side. Example: a
        // 1000×500 drawable in an 800×600 view has fit factors 0.8 and 1.2. The smaller is halved
        // to 0.4, giving 400×200 centred at (200,200)-(600,400).
        if (larger > smaller) {
            // shrink the drawable to half of the fitting scale and center it in the view
            final float factor = (float) poster.getWidth() / width < (float) poster.getHeight() / height ?
                    (float) poster.getWidth() / width : (float) poster.getHeight() / height;
            width = (int) (width * (factor / 2));
            height = (int) (height * (factor / 2));
            final int x = poster.getWidth();
            final int y = poster.getHeight();
            mCropRect = new RectF(x / 2 - width / 2, y / 2 - height / 2,
                    x / 2 + width / 2, y / 2 + height / 2);
            // Restores the exact width and height when integer halving of an odd size lost a
            // pixel; in the example above the inset is zero.
            mCropRect.inset((mCropRect.width() - width) / 2, (mCropRect.height() - height) / 2);
        }

        int cropX;
        int cropY;
        if (mCropRect != null) {
            cropX = (int) mCropRect.left;
            cropY = (int) mCropRect.top;
        } else {
            cropX = (viewWidth - width) / 2;
            cropY = (viewHeight - height) / 2;
        }

        // Inverts in place so the view-space corners map to image coordinates, which is what
        // updateLayout receives as the crop rect.
        Matrix matrix = new Matrix(mImageMatrix);
        matrix.invert(matrix);
        float[] pts = new float[]{cropX, cropY, cropX + width, cropY + height};
        MatrixUtils.mapPoints(matrix, pts);

        RectF cropRect = new RectF(pts[0], pts[1], pts[2], pts[3]);
        highlightView.updateLayout(context, mImageMatrix, new Rect(0, 0, viewWidth, viewHeight), cropRect, false);

        ((MyImageViewDrawableOverlay)poster).addOverlay(highlightView);
        ((MyImageViewDrawableOverlay)poster).setSelectedHighlightView(highlightView);

        overlays.add(highlightView);
        return highlightView;
    }

    public static void clear() {
        overlays.clear();
    }

    /**
     * Draws every registered overlay in the order it was added.
     */
    public static void drawAll(Canvas canvas, ImageViewTouch mImageViewTouch) {
        for (Iterator iterator = overlays.iterator(); iterator.hasNext();) {
            HighlightView highlightView = (HighlightView) iterator.next();
            drawHighlight(canvas, mImageViewTouch, highlightView);
        }
    }

    /**
     * Draws only overlays whose drawable is a ShadowBitmapDrawable, at the crop rect truncated to
     * integers, under the highlight's own matrix. Saving and restoring the canvas keeps that
     * matrix off later drawing. The shadow is switched off on the drawable and stays off
     * afterwards.
     */
    private static void drawHighlight(Canvas canvas, ImageViewTouch mImageViewTouch, HighlightView highlightView) {
        if (highlightView != null && highlightView.getDrawable() instanceof ShadowBitmapDrawable) {
            ShadowBitmapDrawable w = (ShadowBitmapDrawable) highlightView.getDrawable();
            RectF bounds = highlightView.getCropRect();
            Rect rect = new Rect((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom);
            Matrix matrix = highlightView.getMatrix();
            Matrix downscaleMatrix = new Matrix(mImageViewTouch.getImageMatrix());
            int restore = 0;
            if (downscaleMatrix.invert(downscaleMatrix)) {
            } else {
            }
            restore = canvas.save(Canvas.MATRIX_SAVE_FLAG);
            canvas.concat(matrix);
            w.setShadowEnabled(false);
            highlightView.getDrawable().setBounds(rect);
            highlightView.getDrawable().draw(canvas);
            canvas.restoreToCount(restore);
        }
    }

    public static int count() {
        return overlays != null ? overlays.size() : 0;
    }
}
