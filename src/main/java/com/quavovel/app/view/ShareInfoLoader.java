/*
 * Parses the playback item's JSON on its own thread to get the cover URL and title, then posts the
 * share dialog to the activity's UI thread with an empty description. Any parse failure or missing
 * key is only logged, and no dialog opens.
 */
package com.quavovel.app.view;

import android.app.Activity;

import org.json.JSONObject;

class ShareInfoLoader extends Thread {
	final PlaybackItemView playbackView;
	
	ShareInfoLoader(PlaybackItemView view){ playbackView = view;}
	
	@Override
	public void run() {
		super.run();
		try {
    		JSONObject json = new JSONObject(playbackView.json);
		    String coverUrl = json.getString("frontcover");
		    String desc = "";
		    String title = json.getString("title");
		    ((Activity)playbackView.context).runOnUiThread(new ShareRunnable(this, coverUrl, desc, title));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
