/*
 * One carousel slide parsed by HomeDataHandler: an image URL, plus content that CycleClickListener
 * opens according to openType.
 */
package com.quavovel.app.fragment;

class CarouselItem {
	final HomeFragment fragment;

	CarouselItem(HomeFragment Homefragment) {
		this.fragment = Homefragment;
	}

	public String imageUrl;

	public String content;

	public String openType;
}
