/*
 * Response handler for opening a post from the search results. After the UserDataManager-backed
 * superclass handles the response, it looks up the post in the local Posts table by the postId of
 * the clicked result. PostUtils.queryPosts runs that query against the activity's pendingItems
 * list, and PostdetailActivity is opened with the first pending item as the "data" extra. Both
 * failure callbacks show the network-failed string.
 */
package com.quavovel.app.activity;

import com.quavovel.app.R;
import android.content.Intent;
import android.os.Bundle;

import com.quavovel.app.data.user.PostsDao;
import com.quavovel.app.data.user.UserDaoMaster;
import com.quavovel.app.data.user.UserDataManager;
import com.quavovel.app.data.user.UserResponseHandler;
import com.quavovel.app.util.PostUtils;
import com.quavovel.app.quavovelApplication;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.Serializable;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class PostsLoadHandler extends UserResponseHandler
{
	final SearchItemClickListener itemClickListener;
	final int position;

	/**
	 * position is the index of the clicked row in activity.resultItems. It must still point to the
	 * same item when the response arrives.
	 */
	PostsLoadHandler(SearchItemClickListener paramSearchItemClickListener, UserDataManager paramUserDataManager, int paramInt)
	{
		super(paramUserDataManager);
		this.itemClickListener = paramSearchItemClickListener;
		this.position = paramInt;
	}

	public void onFailure(int paramInt, Header[] paramArrayOfHeader, String paramString, Throwable paramThrowable)
	{
		super.onFailure(paramInt, paramArrayOfHeader, paramString, paramThrowable);
		quavovelApplication.showToast(this.itemClickListener.activity.getResources().getString(R.string.network_failed));
	}

	public void onFailure(int paramInt, Header[] paramArrayOfHeader, Throwable paramThrowable, JSONObject paramJSONObject)
	{
		super.onFailure(paramInt, paramArrayOfHeader, paramThrowable, paramJSONObject);
		quavovelApplication.showToast(this.itemClickListener.activity.getResources().getString(R.string.network_failed));
	}

	public void onSuccess(int paramInt, Header[] paramArrayOfHeader, JSONArray paramJSONArray)
	{
		super.onSuccess(paramInt, paramArrayOfHeader, paramJSONArray);
	}

	public void onSuccess(int paramInt, Header[] paramArrayOfHeader, JSONObject paramJSONObject)
	{
		super.onSuccess(paramInt, paramArrayOfHeader, paramJSONObject);
		// The local query runs only after super.onSuccess has handled the response.
		QueryBuilder localQueryBuilder = UserDaoMaster.getDaoSession(this.itemClickListener.activity).getPostsDao().queryBuilder();
		localQueryBuilder.where(PostsDao.Properties.PostsPostsId.eq(((SearchResultItem)this.itemClickListener.activity.resultItems.get(this.position)).postId));
		PostUtils.queryPosts(localQueryBuilder, this.itemClickListener.activity.pendingItems);
        Intent intent = new Intent(this.itemClickListener.activity, PostdetailActivity.class);
		Bundle bundle = new Bundle();
		// With no pending item the detail activity still starts, just without the "data" extra.
		if ((!this.itemClickListener.activity.pendingItems.isEmpty()) && (this.itemClickListener.activity.pendingItems.size() > 0))
			bundle.putSerializable("data", (Serializable) this.itemClickListener.activity.pendingItems.get(0));
		intent.putExtras(bundle);
		this.itemClickListener.activity.startActivity(intent);
	}
}
