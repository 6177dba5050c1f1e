/*
 * Page-visibility listener for one pager page. When pages hide it forces the tags hidden and the
 * toggle label away, and when they show it restores the state held in the shared tagsHidden flag.
 * Pages without members are left alone.
 */
package com.quavovel.app.activity;

import android.view.View;
import android.widget.TextView;

import com.quavovel.app.picture.PictureTagLayout;

/**
 * 滑动页面标签隐藏监听器
 *
 */
class PictureTagVisibility implements PageVisibilityListener {

    final ImagePagerAdapter adapter;
    final TextView label;
    final int position;
    final PictureTagLayout tagLayout;
    /**
     * The same one-element array TagToggleListener flips, so show() restores the state the user
     * last chose.
     */
    final boolean[] tagsHidden;

    PictureTagVisibility(ImagePagerAdapter adp, TextView tv, int pos, PictureTagLayout tagLay, boolean[] hidden) {
        this.adapter = adp;
        label = tv;
        position = pos;
        tagLayout = tagLay;
        tagsHidden = hidden;
    }

    @Override
    public void show() {
        // With no members there are no tags and the label is already gone, so nothing is changed.
        if (label == null || adapter.pictures.get(position).members == null || adapter.pictures.get(position).members.isEmpty()) {
            return;
        }
        if (tagLayout != null) {
            // show() reapplies tagsHidden[0] instead of forcing the tags visible.
            tagLayout.setTagsHidden(tagsHidden[0]);
        }
        if (label != null) {
            label.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hide() {
        // hide() skips pages without members, matching show().
        if (label == null || adapter.pictures.get(position).members == null || adapter.pictures.get(position).members.isEmpty()) {
            return;
        }
        if (tagLayout != null) {
            // On hide, the tags are hidden and the toggle label disappears.
            tagLayout.setTagsHidden(true);
        }
        if (label != null) {
            label.setVisibility(View.GONE);
        }
    }
}
