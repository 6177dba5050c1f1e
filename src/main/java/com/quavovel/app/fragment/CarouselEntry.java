/*
 * Holds one titled image row for CarouselAdapter; HomeDataHandler fills both fields after
 * construction.
 */
package com.quavovel.app.fragment;

class CarouselEntry {
	final HomeFragment fragment;

	CarouselEntry(HomeFragment Homefragment) {
		this.fragment = Homefragment;
	}

	public String imageUrl;

	public String title;
}
