/*
 * Opens DepartmentsActivity for the tapped department and passes the department's title as the
 * "query" extra.
 */
package com.quavovel.app.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.quavovel.app.activity.DepartmentsActivity;
import com.quavovel.app.model.ItemInfo;

class DepartmentClickListener implements OnItemClickListener {
	final DepartmentFragment fragment;
    
	DepartmentClickListener(DepartmentFragment Departmentfragment) {
		this.fragment = Departmentfragment;
	}
	
	@Override
	public void onItemClick(AdapterView adapterView, View view, int position,
			long id) {

		Intent intent = new Intent(fragment.getActivity(), DepartmentsActivity.class);
		// The position indexes departments directly because the list has no header view; for
		// example, position 1 gives the second department.
		intent.putExtra("query", ((ItemInfo) fragment.departments.get(position)).title);
		fragment.startActivity(intent);
	}

}
