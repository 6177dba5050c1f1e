/*
 * Opens FindDetailActivity for a tapped row of the home list.
 */
package com.quavovel.app.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quavovel.app.activity.FindDetailActivity;

class FindItemClickListener implements AdapterView.OnItemClickListener {
	final HomeFragment fragment;

	FindItemClickListener(HomeFragment Homefragment) {
		this.fragment = Homefragment;
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position,
			long id) {
		// Position 0 is the header view that HomeFragment adds, so it is skipped. Other rows pass
		// their raw list position; for example, the first data row sends type 1.
		if (position != 0) {
			// 将position丢进.
			Intent intent = new Intent(fragment.getActivity(),
					FindDetailActivity.class);
			intent.putExtra("type", position);
			fragment.startActivity(intent);
		}
	}
}
