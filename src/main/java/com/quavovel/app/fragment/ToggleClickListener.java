/*
 * Shows DepartmentFragment's slide view when the toggle button is tapped; showSlide also hides the
 * toggle itself.
 */
package com.quavovel.app.fragment;

import android.view.View;
import android.view.View.OnClickListener;

class ToggleClickListener implements OnClickListener {
	final DepartmentFragment fragment;
	
	ToggleClickListener(DepartmentFragment Departmentfragment) {
		this.fragment = Departmentfragment;
	}
	
	@Override
	public void onClick(View view) {
		fragment.showSlide();
	}
}
