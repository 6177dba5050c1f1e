package com.quavovel.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quavovel.app.util.PostUtils;

import org.json.JSONObject;

class CollectItemClickListener implements AdapterView.OnItemClickListener
{
	final CollectActivity activity;

	CollectItemClickListener(CollectActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
	{
		// Tab 0 opens a post by itemId. Tab 1 holds live entries, and any other tab does nothing.
		if (activity.currentIndex == 0)
			PostUtils.checkPostDetailLive(activity, activity.dataList.get(position).itemId);
		else if (activity.currentIndex == 1)
		{
			JSONObject jsonObj = activity.allList[position];
			// position indexes dataList, allList and names together, so the three must stay
			// aligned. liveStatus 0 plays the live entry and 1 opens its post; other values do
			// nothing.
			if (activity.dataList.get(position).liveStatus == 0)
			{
				Intent intent = new Intent(activity, LivePlayActivity.class);
				intent.putExtra("obj", jsonObj.toString());
				activity.startActivity(intent);
			}
			else if (activity.dataList.get(position).liveStatus == 1)
				PostUtils.livePostDetail(activity, activity.names[position]);
		}

	}
}
