/*
 * Plain holder for one comment's display fields and ids, read by CommentListAdapter2 and
 * CommentDeleteListener.
 */
package com.quavovel.app.activity;

class CommentItem2 {
	
	public String imageUrl;
	public String name;
	public String content;
	public String date;
	public String userId;
	public String commentId;
	
	final PostdetailActivity activity;
	
	CommentItem2(PostdetailActivity activity) {
		this.activity = activity;
	}
	
}
