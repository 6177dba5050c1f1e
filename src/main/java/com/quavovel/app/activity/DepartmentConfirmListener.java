/*
 * Returns the department choice to the caller and finishes. In multi-select mode the whole
 * selectedList goes back under "rooms"; otherwise the single department string goes back under
 * "text", and it may be empty after a deselect.
 */
package com.quavovel.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class DepartmentConfirmListener implements View.OnClickListener
{
	final ChooseDepartmentActivity activity;

	DepartmentConfirmListener(ChooseDepartmentActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0)
	{
		Intent i = new Intent();
		if (activity.ismore)
			i.putStringArrayListExtra("rooms", activity.selectedList);
		else
			i.putExtra("text", activity.department);
		activity.setResult(Activity.RESULT_OK, i);
		activity.finish();
	}

}
