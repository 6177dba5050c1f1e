/*
 * Swipe-to-refresh handler: it resets ConferenceFragment to page 0 and reloads it, dropping any
 * later pages the user had scrolled to.
 */
package com.quavovel.app.fragment;

import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;

class ConferenceRefreshListener implements OnRefreshListener {

	final ConferenceFragment fragment;

	ConferenceRefreshListener(ConferenceFragment Conferencefragment) {
		this.fragment = Conferencefragment;
	}
	@Override
	public void onRefresh() {
		fragment.page = 0;
		fragment.loadPage(fragment.page);
	}
	
}
