/*
 * One category row: image, title, description, subtitle, and whether it is currently subscribed, a
 * flag that SubscribeResponseHandler rewrites.
 */
package com.quavovel.app.fragment;

public class SubscribeItem {
	final PostsFragment owner;

	public SubscribeItem(PostsFragment postsFragment) {
		owner = postsFragment;
	}

	String imageUrl;
	
	String title;

	String description;

	String subtitle;

	boolean subscribed;
}
