/*
 * Supplies ChatActivity's list with one row per EMMessage in the activity's list, reusing recycled
 * rows. getView decides who sent each message by comparing its sender with activity.userId. It
 * then mirrors the row's layout direction so one layout serves both sides, and picks the bubble,
 * name, time label and avatar to match.
 */
package com.quavovel.app.chatui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavovel.app.ImageOptions;
import com.quavovel.app.R;
import com.quavovel.app.chatui.util.ChatMessageHelper;
import com.quavovel.app.model.UserInfo;
import com.quavovel.app.util.AppUtils;

import java.util.List;

/** The rows of ChatActivity: the peer's messages on the left, the user's own mirrored to the right. */
class ChatMessageAdapter extends BaseAdapter {
	final ChatActivity activity;
	/**
	 * Held by reference, not copied; after changing the list the activity has to call
	 * notifyDataSetChanged for the rows to follow.
	 */
	final List<EMMessage> messages;

	ChatMessageAdapter(ChatActivity activity, List<EMMessage> messages) {
		this.activity = activity;
		this.messages = messages;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled row keeps its old texts and images until they are set below, so every view in
		// it must be written again on each call.
		if (view == null)
			view = activity.getLayoutInflater().inflate(R.layout.chat_message_item, parent, false);
		EMMessage message = messages.get(position);
		boolean fromPeer = activity.userId.equals(message.getFrom());
		// RTL mirrors the row, putting avatar and bubble on the right without a second layout.
		view.setLayoutDirection(fromPeer ? View.LAYOUT_DIRECTION_LTR : View.LAYOUT_DIRECTION_RTL);
		TextView content = (TextView) view.findViewById(R.id.tv_chatcontent);
		content.setText(ChatMessageHelper.getMessageDigest(message, activity));
		// The next two lines set the name and the age label; getMsgTime is divided by 1000 before
		// formatTimeAgo, so 90000 becomes 90.
		content.setBackgroundResource(fromPeer ? R.drawable.chatfrom_bg : R.drawable.chatto_bg);
		((TextView) view.findViewById(R.id.tv_userid)).setText(fromPeer ? activity.peerNick : UserInfo.getInstance().nickname);
		((TextView) view.findViewById(R.id.timestamp)).setText(AppUtils.formatTimeAgo(message.getMsgTime() / 1000));
		ImageLoader.getInstance().displayImage(fromPeer ? activity.peerAvatar : UserInfo.getInstance().userPhoto,
				(ImageView) view.findViewById(R.id.iv_userhead), ImageOptions.avatarOptions());
		return view;
	}
}
