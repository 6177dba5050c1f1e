/*
 * HighlightView.remove calls onRemove; the implementation decides what removing means.
 */
package com.quavovel.app.customview;

/**
 * Told when the user taps a highlight's delete button.
 */
public interface OverlayRemoveCallback {
    void onRemove();
}
