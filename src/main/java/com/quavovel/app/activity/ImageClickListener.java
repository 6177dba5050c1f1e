/*
 * Click handler for one thumbnail in a personal post grid. Items of type 6 open a live post detail
 * through PostUtils. Every other type looks up the matching post in the local posts table and
 * opens PostdetailActivity, passing that post as the serializable "data" extra.
 */
package com.quavovel.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quavovel.app.data.user.PostsDao;
import com.quavovel.app.data.user.UserDaoMaster;
import com.quavovel.app.util.PostUtils;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.Serializable;
import java.util.ArrayList;

class ImageClickListener implements View.OnClickListener {
	
	final ImageGridAdapter adapter;
	final int position;
	
	ImageClickListener(ImageGridAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View view) {
		// type is ImageItem.type, copied by PersonalPostAdapter from PostSummary.mediaType.
		if (((ImageItem) (adapter.items.get(position))).type==6)
		{
			PostUtils.livePostDetail(adapter.activity, ((ImageItem) (adapter.items.get(position))).postId);
		}
        else
        {
          	try{
    			QueryBuilder qbuilder = UserDaoMaster.getDaoSession(adapter.activity).getPostsDao().queryBuilder();
    			// Matches on post id and sorts by post time, newest first.
    			qbuilder.where(PostsDao.Properties.PostsPostsId.eq(((ImageItem) (adapter.items.get(position))).postId)).orderDesc(PostsDao.Properties.PostsPostTime);
    			ArrayList posts = new ArrayList();
    			PostUtils.queryPosts(qbuilder, posts);
    			
    			Intent intent = new Intent(adapter.activity, PostdetailActivity.class);
    			Bundle bundle = new Bundle();
    			// Only the first, newest match is sent. If the query found no post, get(0) throws,
    			// the catch below swallows it, and the click does nothing.
    			bundle.putSerializable("data", (Serializable) posts.get(0));
    			intent.putExtras(bundle);
    			adapter.activity.startActivity(intent);
    		}
    		catch(Exception e){
    			// Any failure in the lookup or launch is only printed.
    			e.printStackTrace();
    		}
        }
	}
	
}
