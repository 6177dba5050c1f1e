/*
 * Callback attached to each HighlightView by CropHighlightManager.addHighlight. On removal it
 * detaches the overlay from the view, drops it from the shared overlay list, redraws the view, and
 * then reports the overlay's item to the SelectionListener.
 */
package com.quavovel.app.util;

import com.imagezoom.ImageViewTouch;
import com.quavovel.app.customview.HighlightView;
import com.quavovel.app.customview.MyImageViewDrawableOverlay;
import com.quavovel.app.customview.OverlayRemoveCallback;
import com.quavovel.app.model.Counter;

final class HighlightRemoveListener implements OverlayRemoveCallback {
    final ImageViewTouch view;
    final HighlightView highlight;
    final SelectionListener listener;
    final Counter item;

    HighlightRemoveListener(ImageViewTouch view, HighlightView highlight, SelectionListener listener, Counter item) {
        super();
        this.view = view;
        this.highlight = highlight;
        this.listener = listener;
        this.item = item;
    }

    @Override
    public void onRemove() {
        ((MyImageViewDrawableOverlay)view).removeOverlay(highlight);
        CropHighlightManager.overlays.remove(highlight);
        ((MyImageViewDrawableOverlay)view).invalidate();

        listener.onItemSelected(item);
    }
}
