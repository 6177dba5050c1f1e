/*
 * One-shot global layout callback registered after the edit screen's main image finishes loading.
 * When layout happens it unregisters itself and fits the tag layout and overlay to the image at
 * the listener's position. It then moves the tag layout from the previously shown item to the new
 * one.
 */
package com.quavovel.app.activity;

import android.view.ViewTreeObserver;

import com.quavovel.app.album.model.PhotoItem;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	final PictureLoadingListener listener;
	
	LayoutListener(PictureLoadingListener listener) {
		this.listener = listener;		
	}	
	
	@SuppressWarnings("deprecation")
	@Override
	public void onGlobalLayout() {
		try {
			// Removing the listener first keeps it from running again on every later layout pass.
			listener.activity.mainImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			listener.activity.tagLayout.fitToImage(listener.activity.mainImage, ((PhotoItem) listener.activity.images.get(listener.position)).getUri(), listener.activity);
			listener.activity.showOverlay(listener.activity.mainImage, ((PhotoItem) listener.activity.images.get(listener.position)).getUri());
			// saveAndClearTags needs the previous outputKind, so outputKind is updated last. If anything
			// throws, outputKind keeps its old value.
			listener.activity.tagLayout.saveAndClearTags(listener.activity.outputKind);
			listener.activity.tagLayout.setItem(listener.position);
			listener.activity.outputKind = listener.position;
		} catch (Exception e) {
			// Any failure is only printed, so the tag layout may be left partly updated.
			e.printStackTrace();
		}
	}
	
}
