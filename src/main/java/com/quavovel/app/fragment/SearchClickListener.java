/*
 * Opens SearchActivity from DepartmentFragment's search text, replacing the default transition
 * with the alpha_in_350 and alpha_out_350 animations.
 */
package com.quavovel.app.fragment;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.quavovel.app.R;
import com.quavovel.app.activity.SearchActivity;

class SearchClickListener implements OnClickListener {
	final DepartmentFragment fragment;
	SearchClickListener(DepartmentFragment Departmentfragment) {
		this.fragment = Departmentfragment;
	}
	@Override
	public void onClick(View view) {
		Intent intent = new Intent(fragment.getActivity(),
				SearchActivity.class);
		fragment.startActivity(intent);
		// overridePendingTransition must follow startActivity to apply to that transition.
		fragment.getActivity().overridePendingTransition(R.anim.alpha_in_350,
				R.anim.alpha_out_350);
	}
}
