/*
 * Passes each list item click to the profile screen's switchTab with the clicked view. The
 * position and id are ignored.
 */
package com.quavovel.app.activity;

import android.view.View;
import android.widget.AdapterView;

class PersonalDetailItemClickListener implements AdapterView.OnItemClickListener{
	final PersonalDetail detail;
	
	PersonalDetailItemClickListener(PersonalDetail detail) {
		this.detail = detail;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		 detail.switchTab(view);
	}

}
