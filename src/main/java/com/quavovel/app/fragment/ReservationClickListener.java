/*
 * Click handler for ConferenceFragment's footer image; it starts reservationActivity from the
 * fragment's activity.
 */
package com.quavovel.app.fragment;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.quavovel.app.activity.reservationActivity;

class ReservationClickListener implements OnClickListener {
	final ConferenceFragment fragment;

	ReservationClickListener(ConferenceFragment Conferencefragment) {
		this.fragment = Conferencefragment;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(fragment.getActivity(),
				reservationActivity.class);
		fragment.startActivity(intent);
	}
}
