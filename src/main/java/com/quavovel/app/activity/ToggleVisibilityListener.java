/*
 * Switches a section layout between shown and collapsed on each click.
 */
package com.quavovel.app.activity;

import android.view.View;
import android.widget.LinearLayout;

class ToggleVisibilityListener implements View.OnClickListener
{
	final ChooseDepartmentActivity activity;
	final LinearLayout layout;

	ToggleVisibilityListener(ChooseDepartmentActivity activity, LinearLayout layout)
	{
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public void onClick(View arg0)
	{
		// Only GONE counts as hidden, so an INVISIBLE layout is treated as shown and becomes GONE.
		if (layout.getVisibility() == LinearLayout.GONE)
			layout.setVisibility(LinearLayout.VISIBLE);
		else
			layout.setVisibility(LinearLayout.GONE);
	}

}
