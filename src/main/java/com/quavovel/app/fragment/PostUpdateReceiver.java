/*
 * Broadcast receiver that refreshes the posts fragment's list. With a postid extra, every list
 * entry whose id matches is reloaded at its index through PostUtils.loadPostAt, from local post
 * rows that have that id and non-null data, and the shared adapter is then notified. A postid that
 * matches no entry changes nothing. Without the extra, the whole list is reloaded through
 * fragment.loadPosts.
 */
package com.quavovel.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quavovel.app.data.user.PostsDao;
import com.quavovel.app.data.user.UserDaoMaster;
import com.quavovel.app.model.Owner;
import com.quavovel.app.util.PostUtils;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

class PostUpdateReceiver extends BroadcastReceiver {
    final PostsFragment fragment;

    PostUpdateReceiver(PostsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra("postid")) {
            String postId = intent.getStringExtra("postid");
            for (int i = 0; i < fragment.postList.size(); i++) {
                Owner o = (Owner) fragment.postList.get(i);
                if (postId.equals(o.id)) {
                    PostsDao postsDao = UserDaoMaster.getDaoSession(fragment.getActivity()).getPostsDao();
                    QueryBuilder postsQueryBuilder = postsDao.queryBuilder();
                    WhereCondition whereCondition = postsQueryBuilder.and(PostsDao.Properties.PostsPostsId.eq(postId), PostsDao.Properties.PostsData.isNotNull());
                    postsQueryBuilder.where(whereCondition);
                    PostUtils.loadPostAt(postsQueryBuilder, fragment.postList, i);
                    PostsFragment.listAdapter.notifyDataSetChanged();
                }
            }
        } else {
            fragment.loadPosts();
        }
    }
}
