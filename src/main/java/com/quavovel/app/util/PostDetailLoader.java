/*
 * Handles the response to a post request and always opens the post's detail screen afterwards.
 * After the base handler processes a successful JSON object, it reads the post with the stored id
 * from the local posts table through PostUtils.queryPosts. If a post is found it goes into the
 * intent. Both failure callbacks run the base handler first and then show a network-failure toast.
 * A JSON array success goes straight to the base handler and opens nothing.
 */
package com.quavovel.app.util;

import com.quavovel.app.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quavovel.app.activity.PostdetailActivity;
import com.quavovel.app.data.user.PostsDao;
import com.quavovel.app.data.user.UserDaoMaster;
import com.quavovel.app.data.user.UserDataManager;
import com.quavovel.app.data.user.UserResponseHandler;
import com.quavovel.app.data.user.entity.PostEntity;
import com.quavovel.app.model.Owner;
import com.quavovel.app.quavovelApplication;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

final class PostDetailLoader extends UserResponseHandler {
    final Context context;

    final String postId;

    PostDetailLoader(UserDataManager manager, Context context, String postId) {
        super(manager);
        this.context = context;
        this.postId = postId;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
        super.onFailure(statusCode, headers, response, error);
        quavovelApplication.showToast(this.context.getResources().getString(R.string.network_failed));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject response) {
        super.onFailure(statusCode, headers, error, response);
        quavovelApplication.showToast(this.context.getResources().getString(R.string.network_failed));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        super.onSuccess(statusCode, headers, response);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        // The lookup runs after super.onSuccess, so it reads the table as the base handler left
        // it.
        QueryBuilder<PostEntity> postBuilder = UserDaoMaster.getDaoSession(this.context).getPostsDao().queryBuilder();
        postBuilder.where(PostsDao.Properties.PostsPostsId.eq(this.postId));
        ArrayList<Owner> posts = new ArrayList<Owner>();
        // queryPosts clears the list and keeps only rows that addPost converts, so an
        // unconvertible post leaves the list empty.
        PostUtils.queryPosts(postBuilder, posts);
        Intent intent = new Intent(this.context, PostdetailActivity.class);
        Bundle bundle = new Bundle();
        if (!posts.isEmpty()) {
            if (posts.size() > 0) {
                bundle.putSerializable("data", posts.get(0));
            }
        }
        // The intent is sent even when no post matched, and then carries an empty bundle with no
        // data extra.
        intent.putExtras(bundle);
        // setFlags replaces any flags already on the intent with this combined value.
        intent.setFlags(343932928);
        this.context.startActivity(intent);
    }
}
