/*
 * A plain holder whose fields are set one by one from a search response; it keeps a reference to
 * the SearchActivity it was made for.
 */
package com.quavovel.app.activity;

/**
 * One search result: a person (people tab) or a post (picture and video tabs), as
 * SearchResponseHandler reads it and SearchResultAdapter shows it.
 */
class SearchResultItem {
	final SearchActivity activity;

	String userId;
	String nickname;
	/** A person's avatar, or the picture or video frame of a post. */
	String avatarUrl;
	String room;
	String hospital;
	/** A person's job title. */
	String subtitle;
	String postId;
	String title;
	String text;

	SearchResultItem(SearchActivity activity) {
		this.activity = activity;
	}
}
