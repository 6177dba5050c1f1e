/*
 * A plain holder for one row of the message lists: the list code fills its public fields from a
 * stored message and reads them back when drawing the row, and the class itself has no logic.
 */
package com.quavovel.app.fragment;

/**
 * One row of the message lists (FeedAdapter), filled from a stored MessageEntity: a system
 * notice (type 0), a like (1), a comment (2) or a chat with another user (3).
 */
public class ConversationItem {
	/**
	 * Set once by the constructor, so the row keeps a reference to its fragment for as long as the
	 * row lives.
	 */
	final MessageListFragment fragment;

	public int type;
	/** The other user: chat peer, liker or commenter. */
	public String userId;
	/**
	 * The other user's display name.
	 */
	public String name;
	/** The other user's avatar. */
	public String imageUrl;
	/** The text shown: the notice, "liked your post ...", or the last chat message. */
	public String title;
	/** Picture of the post a like or comment is about. */
	public String photoUrl;
	public String postId;
	/** Id of the comment (type 2). */
	public String messageId;
	/** The time as shown, e.g. "3分钟前". */
	public String time;
	/** The stored time; with userId and type it finds the stored row again. */
	public long timestamp;
	/** Icon of a chat row: 0 follow, 1 like, 2 comment, 3 none. */
	public int iconIndex;
	/** Unread. */
	public boolean badgeVisible;

	public ConversationItem(MessageListFragment fragment) {
		this.fragment = fragment;
	}
}
