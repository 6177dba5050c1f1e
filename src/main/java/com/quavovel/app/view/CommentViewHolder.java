/*
 * Holds the avatar, nickname and content views of one comment row, kept as the row's tag.
 */
package com.quavovel.app.view;

import android.widget.ImageView;
import android.widget.TextView;

public class CommentViewHolder {
	ImageView avatar;
	TextView nickname;
	TextView content;
}
