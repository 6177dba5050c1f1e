/*
 * Lets the base user-data handler process the reply first, then counts this user's posts in the
 * local database by media value. The two counts go into two header labels. Both failure paths show
 * a network-failure toast instead. Every path ends in loadList, so the list is redrawn from
 * whatever the local database holds.
 */
package com.quavovel.app.activity;

import com.quavovel.app.R;
import com.quavovel.app.data.user.PostsDao;
import com.quavovel.app.data.user.UserDaoMaster;
import com.quavovel.app.data.user.UserDataManager;
import com.quavovel.app.data.user.UserResponseHandler;
import com.quavovel.app.quavovelApplication;

import de.greenrobot.dao.query.QueryBuilder;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class PersonalDetailCountHandler extends UserResponseHandler{
	final PersonalDetail detail;
	
    PersonalDetailCountHandler(PersonalDetail detail,UserDataManager manager) {
    	super(manager);
		this.detail = detail;
	}
    
	@Override
	public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		quavovelApplication.showToast(detail.getResources().getString(R.string.network_failed));
		detail.loadList();
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		quavovelApplication.showToast(detail.getResources().getString(R.string.network_failed));
		detail.loadList();
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
		// Calling super first lets the base handler act on the reply before the local counts are
		// read.
		super.onSuccess(statusCode, headers, response);
		QueryBuilder queryBuilder = UserDaoMaster
				.getDaoSession(detail).getPostsDao()
				.queryBuilder();
		// Picture count: this user's posts with media value 1, newest first. The and-clause
		// repeats the user condition, so media is its only extra filter.
		queryBuilder.where(PostsDao.Properties.PostsUserId.eq(detail.userId), queryBuilder.and(PostsDao.Properties.PostsUserId.eq(detail.userId),PostsDao.Properties.PostsMedia.eq(1)))
		.orderDesc(PostsDao.Properties.CreateTime);
		QueryBuilder videoQueryBuilder = UserDaoMaster
				.getDaoSession(detail).getPostsDao()
				.queryBuilder();
		// Video count: this user's posts whose media value is 2 or 5.
		videoQueryBuilder.where(videoQueryBuilder.or(PostsDao.Properties.PostsMedia.eq(2),PostsDao.Properties.PostsMedia.eq(5)), PostsDao.Properties.PostsUserId.eq(detail.userId))
		.orderDesc(PostsDao.Properties.CreateTime);
		detail.followCountText.setText("图片("+queryBuilder.list().size()+")");
		detail.fansCountText.setText("视频("+videoQueryBuilder.list().size()+")");
		detail.loadList();
	}
}
