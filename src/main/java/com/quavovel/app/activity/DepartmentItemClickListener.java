/*
 * Toggles one department label, using the view's enabled flag as its state: disabled means
 * selected and shown white, enabled means unselected and gray. It keeps infoView, selectedList and
 * department in step for DepartmentConfirmListener.
 */
package com.quavovel.app.activity;

import android.view.View;
import android.widget.TextView;

import com.quavovel.app.R;

class DepartmentItemClickListener implements View.OnClickListener
{
	final ChooseDepartmentActivity activity;
	final TextView textView;

	DepartmentItemClickListener(ChooseDepartmentActivity activity, TextView textView)
	{
		this.activity = activity;
		this.textView = textView;
	}

	@Override
	public void onClick(View arg0)
	{
		// In single-select mode the previous choice is released first. Tapping the current choice
		// re-enables it here, so the else branch selects it again: it stays chosen and adds
		// another copy of its name to selectedList.
		if (!activity.ismore && activity.infoView != null)
		{
			activity.infoView.setEnabled(true);
			activity.infoView.setTextColor(activity.getResources().getColor(
					R.color.gray_text));
		}
		if (!textView.isEnabled())
		{
			// Deselecting clears department even in multi-select mode. remove drops only
			// the first matching name.
			activity.department = "";
			activity.selectedList.remove(textView.getText().toString());
			textView.setEnabled(true);
			textView.setTextColor(activity.getResources().getColor(
					R.color.gray_text));
		}
		else
		{
			activity.infoView = textView;
			textView.setEnabled(false);
			textView.setTextColor(activity.getResources().getColor(
					R.color.white));
			activity.selectedList.add(textView.getText().toString());
			activity.department = textView.getText().toString();
		}
	}

}
