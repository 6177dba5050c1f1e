/*
 * Opens the post behind a tapped message once the PostApi.loadPost reply arrives. On success,
 * super.onSuccess runs first. Then the local Posts table is queried for the message's postId
 * through PostUtils.queryPosts, and PostdetailActivity is started. Both failure overloads show the
 * network_failed string as a toast after the base handling.
 */
package com.quavovel.app.activity;

import com.quavovel.app.R;
import android.content.Intent;
import android.os.Bundle;

import com.quavovel.app.data.user.PostsDao;
import com.quavovel.app.data.user.UserDaoMaster;
import com.quavovel.app.data.user.UserDataManager;
import com.quavovel.app.data.user.UserResponseHandler;
import com.quavovel.app.fragment.ConversationItem;
import com.quavovel.app.util.PostUtils;
import com.quavovel.app.quavovelApplication;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class MessageOpenPostHandler extends UserResponseHandler {
    final MessageItemClickListener listener;
    /**
     * Index into activity.messages, read only when the reply arrives; if the list changes
     * meanwhile, whatever row is at this index then is used.
     */
    final int position;

    MessageOpenPostHandler(MessageItemClickListener clickListener, UserDataManager data, int i) {
        super(data);
        listener = clickListener;
        position = i;
    }

    public void onFailure(int i, Header[] aheader, String s, Throwable throwable) {
        super.onFailure(i, aheader, s, throwable);
        quavovelApplication.showToast(listener.activity.getResources().getString(R.string.network_failed));
    }

    public void onFailure(int i, Header[] aheader, Throwable throwable, JSONObject jsonobject) {
        super.onFailure(i, aheader, throwable, jsonobject);
        quavovelApplication.showToast(listener.activity.getResources().getString(R.string.network_failed));
    }

    public void onSuccess(int i, Header[] aheader, JSONArray jsonarray) {
        super.onSuccess(i, aheader, jsonarray);
    }

    public void onSuccess(int i, Header[] aheader, JSONObject jsonobject) {
        super.onSuccess(i, aheader, jsonobject);
        PostsDao postsDao = UserDaoMaster.getDaoSession(listener.activity).getPostsDao();
        QueryBuilder querybuilder = postsDao.queryBuilder();
        // Matches rows whose PostsPostsId equals the message's postId; PostUtils.queryPosts adds
        // the results to arraylist.
        querybuilder.where(PostsDao.Properties.PostsPostsId.eq(((ConversationItem)listener.activity.messages.get(position)).postId));
        ArrayList arraylist = new ArrayList();
        PostUtils.queryPosts(querybuilder, arraylist);

        Intent intent = new Intent(listener.activity, PostdetailActivity.class);
        Bundle bundle = new Bundle();
        // With no match the bundle stays empty and PostdetailActivity starts without data; with
        // several matches only the first is passed.
        if(arraylist.isEmpty() || arraylist.size() <= 0)
        {

        }
        else
        bundle.putSerializable("data", (Serializable)arraylist.get(0));
        intent.putExtras(bundle);
        intent.putExtra("frommsg", true);
        listener.activity.startActivity(intent);
    }
}
