/*
 * Draws its stickers after the image and steers one gesture at a time. ACTION_DOWN picks the
 * topmost sticker hit and remembers it and the part hit. It then either deletes that sticker, or
 * selects it and records the start point. Each ACTION_MOVE feeds the step since the last event to
 * growBy or moveBy, and UP or CANCEL ends the gesture. Returning false at down gives up the rest
 * of that gesture to the views beneath.
 */
package com.quavovel.app.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.imagezoom.ImageViewTouch;
import com.quavovel.app.picture.TagView;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture editor's sticker layer: it draws its HighlightViews and lets the user select, move,
 * resize and delete them. A touch that starts on a tag (TagDragListener reports it first) or off
 * every sticker is left to the tag layout beneath; the layer itself does not zoom.
 */
public class MyImageViewDrawableOverlay extends ImageViewTouch {
    private final List<HighlightView> overlays = new ArrayList<HighlightView>();
    private final List<TagView> tagViews = new ArrayList<TagView>();
    /**
     * Kept in step with each sticker's own selected flag by setSelectedHighlightView, so at most
     * one sticker shows handles.
     */
    private HighlightView selectedHighlightView;
    /**
     * Target of the gesture in progress, null between gestures; motionEdge holds which part of it
     * was hit.
     */
    private HighlightView motionHighlightView;
    private int motionEdge = HighlightView.HIT_NONE;
    /**
     * Set by onTagTouchDown and cleared at the next down, so it claims one gesture only.
     */
    private TagView touchedTag;
    /**
     * Position of the previous event in view coordinates, so each MOVE applies only its own step.
     */
    private float lastX;
    private float lastY;

    public MyImageViewDrawableOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOverlay(HighlightView highlightView) {
        // No duplicate check: adding a sticker twice draws it twice.
        overlays.add(highlightView);
        invalidate();
    }

    public void removeOverlay(HighlightView highlightView) {
        overlays.remove(highlightView);
        // Clearing the selection too keeps selectedHighlightView among the listed stickers.
        if (selectedHighlightView == highlightView) {
            selectedHighlightView = null;
        }
        invalidate();
    }

    public void setSelectedHighlightView(HighlightView highlightView) {
        // The old sticker is deselected first so two never show handles; passing null only clears.
        if (selectedHighlightView != null) {
            selectedHighlightView.setSelected(false);
        }
        selectedHighlightView = highlightView;
        if (highlightView != null) {
            highlightView.setSelected(true);
        }
        invalidate();
    }

    public void addTagView(TagView tagView) {
        tagViews.add(tagView);
    }

    /** The next touch down belongs to tag, at (rawX, rawY) on the screen. */
    public void onTagTouchDown(TagView tag, float rawX, float rawY) {
        touchedTag = tag;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (HighlightView highlightView : overlays) {
            highlightView.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch begun on a registered tag deselects stickers, and returning false at
                // down means this view gets no more events of that gesture.
                if (touchedTag != null && tagViews.contains(touchedTag)) {
                    touchedTag = null;
                    setSelectedHighlightView(null);
                    return false;
                }
                // Cleared even for an unregistered tag, so it cannot claim a later touch.
                touchedTag = null;
                motionHighlightView = null;
                // The sticker drawn last lies on top, so it is hit first.
                for (int i = overlays.size() - 1; i >= 0 && motionHighlightView == null; i--) {
                    int edge = overlays.get(i).getHit(event.getX(), event.getY());
                    if (edge != HighlightView.HIT_NONE) {
                        motionHighlightView = overlays.get(i);
                        motionEdge = edge;
                    }
                }
                if (motionHighlightView == null) {
                    // Off every sticker the touch goes on to the picture and tags beneath.
                    setSelectedHighlightView(null);
                    return false;
                }
                // Delete acts at once on touch down; with motionHighlightView null, the following
                // moves and the up do nothing here.
                if (motionEdge == HighlightView.HIT_DELETE) {
                    HighlightView removed = motionHighlightView;
                    motionHighlightView = null;
                    // This only runs the sticker's callback; the sticker stays in overlays unless
                    // that callback calls removeOverlay.
                    removed.remove();
                    return true;
                }
                // Touching the body or the resize handle selects the sticker; the start point
                // anchors the first MOVE step.
                setSelectedHighlightView(motionHighlightView);
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (motionHighlightView == null) {
                    break;
                }
                if (motionEdge == HighlightView.HIT_GROW) {
                    // Only horizontal movement resizes; the height follows from the kept aspect
                    // ratio.
                    motionHighlightView.growBy(event.getX() - lastX);
                } else {
                    motionHighlightView.moveBy(event.getX() - lastX, event.getY() - lastY);
                }
                lastX = event.getX();
                lastY = event.getY();
                // moveBy and growBy do not redraw, so invalidate here.
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (motionHighlightView != null) {
                    // The selection outlives the gesture; only the target is cleared.
                    motionHighlightView = null;
                    return true;
                }
                break;
        }
        return false;
    }
}
