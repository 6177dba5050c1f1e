/*
 * Opens the clicked search result. For searchType 2 the rows are users, and a PersonalDetail
 * screen starts directly. For any other type the row is a post, which is fetched through PostApi
 * first and opened by PostsLoadHandler when the response arrives.
 */
package com.quavovel.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quavovel.app.api.PostApi;
import com.quavovel.app.data.user.UserDataManager;
import com.quavovel.app.model.UserInfo;

class SearchItemClickListener implements AdapterView.OnItemClickListener
{
	final SearchActivity activity;

	SearchItemClickListener(SearchActivity paramSearchActivity)
	{
		this.activity = paramSearchActivity;
	}

	public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
	{
		if (this.activity.searchType == 2)
		{
            Intent intent = new Intent(this.activity, PersonalDetail.class);
			// type is 1 when the clicked user is the signed-in user and 0 otherwise. "id" always
			// carries the clicked user's id.
			if (((SearchResultItem)this.activity.resultItems.get(paramInt)).userId.equals(UserInfo.getInstance().userId))
				intent.putExtra("type", 1);
			else
				intent.putExtra("type", 0);
			intent.putExtra("id", ((SearchResultItem)this.activity.resultItems.get(paramInt)).userId);
			this.activity.startActivity(intent);
		}
		else
		{
			PostApi.loadPost(this.activity, ((SearchResultItem)this.activity.resultItems.get(paramInt)).postId, new PostsLoadHandler(this, UserDataManager.getInstance(this.activity), paramInt));
		}
	}
}
