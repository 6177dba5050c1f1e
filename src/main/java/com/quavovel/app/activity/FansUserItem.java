/*
 * Data holder for one list row, read by FansListAdapter and FansItemButtonListener; relation is
 * used as an index into the activity's icons.
 */
package com.quavovel.app.activity;

class FansUserItem {
	final FansAndFollowActivity activity;

	FansUserItem(FansAndFollowActivity activity) {
		this.activity = activity;
	}
	
	public int relation;
	public String avatarUrl;
	public String name;
	public String detail;
	public String subDetail;
	public String userId;
}
