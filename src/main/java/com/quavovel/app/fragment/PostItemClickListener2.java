/*
 * Opens the detail screen for a tapped post, passing the fragment's post at that position as a
 * serializable extra.
 */
package com.quavovel.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.quavovel.app.activity.PostdetailActivity;

import java.io.Serializable;

class PostItemClickListener2 implements AdapterView.OnItemClickListener {
    final PostsFragment owner;

    PostItemClickListener2(PostsFragment PostsFragment) {
        owner = PostsFragment;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        Intent intent = new Intent(owner.getActivity(), PostdetailActivity.class);
        Bundle bundle = new Bundle();
        // The click position indexes postList directly, and each element must be Serializable or
        // this cast throws; the post is stored under the key "data".
        bundle.putSerializable("data", (Serializable) owner.postList.get(i));
        intent.putExtras(bundle);
        owner.getActivity().startActivity(intent);
    }
}
