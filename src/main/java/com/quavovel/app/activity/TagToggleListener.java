/*
 * Toggles one page's tag overlay on click. It flips the hidden state, swaps the label between
 * hide-tags and show-tags text, and records the new state in the shared flag.
 */
package com.quavovel.app.activity;

import android.view.View;
import android.widget.TextView;

import com.quavovel.app.picture.PictureTagLayout;

/**
 * 隐藏标签按钮点击事件
 *
 */
class TagToggleListener implements View.OnClickListener {
    final ImagePagerAdapter adapter;
    final PictureTagLayout p;
    final boolean[] tagsHidden;
    final TextView label;

    TagToggleListener(ImagePagerAdapter imagePagerAdapter, PictureTagLayout pictureTagLayout, boolean[] aflag, TextView textView) {
        this.adapter = imagePagerAdapter;
        p = pictureTagLayout;
        tagsHidden = aflag;
        label = textView;
    }

    @Override
    public void onClick(View v) {
        // Example: with the flag false, tags are hidden, the label becomes 显示标签, and the flag
        // becomes true.
        p.setTagsHidden(!tagsHidden[0]);
        // The label text decides the next wording independently of the flag, so both rely on the
        // text and the flag starting in step.
        if (label.getText().toString().equals("隐藏标签")) {
            label.setText("显示标签");
        } else {
            label.setText("隐藏标签");
        }
        // The flag is flipped after use, so setTagsHidden above already received the new value.
        tagsHidden[0] = !tagsHidden[0];
    }
}
