/*
 * Data for one grid cell, built by PersonalPostAdapter from a PostSummary and read by
 * ImageGridAdapter and ImageClickListener.
 */
package com.quavovel.app.activity;

class ImageItem {

	String imageUrl;
	int type;
    String postId;
    String extra;
    String title;
    String time;
    String text;
    final PersonalDetail activity;

    ImageItem(PersonalDetail activity) {
        this.activity = activity;
    }


}
