/*
 * Handles the reply to a general feed page request from ListScrollListener. It mirrors
 * PagedPostsHandler, except that the parent is built without a user id. Both failure callbacks
 * defer to the parent first and then show a toast.
 */
package com.quavovel.app.fragment;

import com.quavovel.app.data.user.UserDataManager;
import com.quavovel.app.data.user.UserResponseHandler;
import com.quavovel.app.quavovelApplication;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class PostsHandler extends UserResponseHandler {
    final ListScrollListener owner;
    PostsHandler(ListScrollListener listScrollListener, UserDataManager userDataManager) {
        super(userDataManager);
        owner = listScrollListener;
    }

    public void onFailure(int i, Header aheader[], String s, Throwable throwable) {
        super.onFailure(i, aheader, s, throwable);
        quavovelApplication.showToast("\u6CA1\u6709\u83B7\u53D6\u5230\u6570\u636E");
    }

    public void onFailure(int i, Header aheader[], Throwable throwable, JSONObject jsonobject) {
        super.onFailure(i, aheader, throwable, jsonobject);
        quavovelApplication.showToast("\u6CA1\u6709\u83B7\u53D6\u5230\u6570\u636E");
    }

    public void onSuccess(int i, Header aheader[], JSONArray jsonarray) {
        super.onSuccess(i, aheader, jsonarray);
        // The toast marks an empty page, but pageCount still increments and the list still
        // reloads, so later scrolls request the next page number.
        if (jsonarray.length() == 0)
            quavovelApplication.showToast("\u5DF2\u83B7\u53D6\u5168\u90E8\u6570\u636E");
        owner.owner.pageCount++;
        owner.owner.currentPage = owner.owner.postList.size();
        owner.owner.loadFromDatabase(owner.owner.postList, owner.owner.selectedTab);
    }
}
